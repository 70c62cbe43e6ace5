/*
 * Turns a tree of comments into one flat list in reading order. The list holds each comment, then
 * all of its replies (handled the same way), then a PageCursor when its replies have a next page.
 * Callers go through the shared instance, and the recursion does too. Input entries that are not
 * Comment objects are dropped.
 */
package com.sylavel.handset;

import com.sylavel.coraltalk.model.Comment;
import com.sylavel.coraltalk.model.CommentConnection;
import com.sylavel.handset.comments.PageCursor;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CommentFlattener {
    /**
     * This is the only instance, because the constructor is private; recursive calls also go
     * through it.
     */
    public static final CommentFlattener instance = new CommentFlattener();

    // Flattens comments and their nested replies into one list, adding a PageCursor where more replies can be loaded.
    public final List<Object> flatten(List<? extends Object> nestedList) {
        Intrinsics.checkParameterIsNotNull(nestedList, "nestedList");
        final List<Object> result = new ArrayList<>();

        // Only Comment entries are copied, so PageCursor or other objects already in the input do
        // not reach the result.
        for(Object next : nestedList) {
            if (next instanceof Comment) {
                result.add(next);
                Comment object = (Comment)next;
                if (object.getReplies() != null) {
                    CommentFlattener flattener = instance;
                    CommentConnection replies = object.getReplies();
                    List<Comment> replyComments;
                    if (replies != null) {
                        replyComments = replies.getComments();
                    } else {
                        replyComments = null;
                    }

                    // A non-null replies connection with a null comment list throws here instead
                    // of being skipped.
                    if (replyComments == null) {
                        Intrinsics.throwNpe();
                    }

                    // Depth-first order keeps each reply right after its parent. For example, A
                    // with replies B and C, where B has reply D, gives A, B, D, C.
                    result.addAll(flattener.flatten(replyComments));
                    replies = object.getReplies();
                    if (replies == null) {
                        Intrinsics.throwNpe();
                    }

                    // The cursor is added after every loaded reply, so it sits at the end of that
                    // comment's reply block.
                    if (replies.getHasNextPage()) {
                        String commentId = object.getId();
                        CommentConnection moreReplies = object.getReplies();
                        String endCursor;
                        if (moreReplies != null) {
                            endCursor = moreReplies.getEndCursor();
                        } else {
                            endCursor = null;
                        }

                        if (endCursor == null) {
                            Intrinsics.throwNpe();
                        }

                        // Page 0 is only a starting value; CommentAdapter.reindexReplies later
                        // replaces it with the cursor's index in the adapter list.
                        result.add(new PageCursor(commentId, 0, endCursor));
                    }
                }
            }
        }

        return result;
    }

    private CommentFlattener() {
    }
}
