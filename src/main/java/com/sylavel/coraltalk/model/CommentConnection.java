/*
 * Holds one page of comments with the cursors that bound it and whether more comments follow. All
 * three object fields are required non-null and never change.
 */
package com.sylavel.coraltalk.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CommentConnection {
    private final List<Comment> comments;
    /**
     * When true, getEndCursor gives the position where the next page would begin.
     */
    private final boolean hasNextPage;
    private final String startCursor;
    private final String endCursor;

    public CommentConnection(List<Comment> comments, boolean hasNextPage, String startCursor, String endCursor) {
        Intrinsics.checkParameterIsNotNull(comments, "comments");
        Intrinsics.checkParameterIsNotNull(startCursor, "startCursor");
        Intrinsics.checkParameterIsNotNull(endCursor, "endCursor");
        this.comments = comments;
        this.hasNextPage = hasNextPage;
        this.startCursor = startCursor;
        this.endCursor = endCursor;
    }

    public final List<Comment> getComments() {
        return this.comments;
    }

    public final boolean getHasNextPage() {
        return this.hasNextPage;
    }

    public final String getEndCursor() {
        return this.endCursor;
    }
}
