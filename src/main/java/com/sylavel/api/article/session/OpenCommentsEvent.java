/*
 * An immutable value that carries an article id and whether that article's comments are closed.
 * Two events are equal only when both fields match, with Intrinsics.areEqual treating two null ids
 * as equal. hashCode uses the same two fields, so equal events hash alike.
 */
package com.sylavel.api.article.session;

import kotlin.jvm.internal.Intrinsics;

public final class OpenCommentsEvent {

    private final String articleId;
    private final boolean isCommentsClosed;

    public OpenCommentsEvent(String articleId, boolean isCommentsClosed) {
        this.articleId = articleId;
        this.isCommentsClosed = isCommentsClosed;
    }

    public final String getArticleId() {
        return articleId;
    }

    public final boolean isCommentsClosed() {
        return isCommentsClosed;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OpenCommentsEvent) {
                OpenCommentsEvent that = (OpenCommentsEvent) other;
                if (Intrinsics.areEqual(this.articleId, that.articleId) && this.isCommentsClosed == that.isCommentsClosed) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String id = this.articleId;
        int result = id != null ? id.hashCode() : 0;

        // Example: a null id with comments closed hashes to 0 * 31 + 1 = 1, and the same id with
        // comments open hashes to 0.
        result = result * 31 + (this.isCommentsClosed ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OpenCommentsEvent(articleId=" + this.articleId + ", isCommentsClosed=" + this.isCommentsClosed + ")";
    }
}
