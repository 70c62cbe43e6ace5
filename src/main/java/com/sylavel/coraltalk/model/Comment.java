/*
 * Holds one comment as read from the server: author, creation time, body, id, owning item, action
 * summaries, moderation status and an Editing record. The reply page and reply count are the only
 * mutable parts, so replies can be attached after the comment is built.
 */
package com.sylavel.coraltalk.model;

import com.sylavel.api.content.input.ModerationStatus;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Representation of a comment document.
 */
public final class Comment {

    private final User user;
    private final String createdAt;
    private final String body;
    private final String id;
    private final Item item;
    private final List<ActionSummary> actionSummaries;
    private CommentConnection replies;
    private int replyCount;
    private final ModerationStatus status;
    private final Editing moderation;

    /**
     * Only user, createdAt, id and status are checked for null; body, item, actionSummaries,
     * replies and moderation may be null.
     */
    public Comment(User user, String createdAt, String body, String id, Item item, List<ActionSummary> actionSummaries, CommentConnection replies, int replyCount, ModerationStatus status, Editing moderation) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(createdAt, "createdAt");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.user = user;
        this.createdAt = createdAt;
        this.body = body;
        this.id = id;
        this.item = item;
        this.actionSummaries = actionSummaries;
        this.replies = replies;
        this.replyCount = replyCount;
        this.status = status;
        this.moderation = moderation;
    }

    /**
     * Applies defaults from the mask: bit 64 makes replies null and bit 128 makes replyCount 0.
     * For example mask 192 applies both, while mask 0 passes every argument through; other bits
     * are ignored.
     */
    public /* synthetic */ Comment(User user, String createdAt, String body, String id, Item item, List actionSummaries, CommentConnection replies, int replyCount, ModerationStatus status, Editing moderation, int defaultsMask, DefaultConstructorMarker marker) {
        this(user, createdAt, body, id, item, actionSummaries, (defaultsMask & 64) != 0 ? (CommentConnection) null : replies, (defaultsMask & 128) != 0 ? 0 : replyCount, status, moderation);
    }

    public final User getUser() {
        return this.user;
    }

    public final void setReplies(CommentConnection commentConnection) {
        this.replies = commentConnection;
    }

    /**
     * Kept apart from replies and never compared with the size of the reply page.
     */
    public final void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getId() {
        return this.id;
    }

    public final Item getItem() {
        return this.item;
    }

    public final List<ActionSummary> getActionSummaries() {
        return this.actionSummaries;
    }

    public final CommentConnection getReplies() {
        return this.replies;
    }

    public final ModerationStatus getStatus() {
        return this.status;
    }

    public final Editing getEditing() {
        return this.moderation;
    }
}
