/*
 * Turns the comment-count query reply into an ActionCount plus an optional error for a
 * two-argument function; CommentService.checkArticle enqueues it. On success the error slot is
 * null; otherwise ActionCount(-1, false) is paired with the exception.
 */
package com.sylavel.coraltalk.service;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.sylavel.api.content.comments.CommentCountQuery;
import com.sylavel.coraltalk.model.ActionCount;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CommentCountCallback extends ApolloCall.Callback<CommentCountQuery.Data> {
    final Function2 callback;

    CommentCountCallback(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response<CommentCountQuery.Data> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        CommentCountQuery.Data data = response.data();
        CommentCountQuery.Asset asset = data != null ? data.getAsset() : null;
        Integer count = asset != null ? asset.getTotalCommentCount() : null;
        data = response.data();
        CommentCountQuery.Asset closedAsset = data != null ? data.getAsset() : null;
        Boolean closed = closedAsset != null ? closedAsset.isClosed() : null;
        // instanceof is false for null, so a missing asset or count takes the error path. For
        // example, a count of 12 with closed true yields ActionCount(12, true) and null.
        if (count instanceof Integer) {
            int intValue = count.intValue();
            // When a count is present but the closed flag is missing, this throws instead of
            // reporting an error.
            if (closed == null) {
                Intrinsics.throwNpe();
            }
            this.callback.invoke(new ActionCount(intValue, closed.booleanValue()), null);
            return;
        }
        this.callback.invoke(new ActionCount(-1, false), new ApolloException("null count"));
    }

    @Override
    public void onFailure(ApolloException e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.callback.invoke(new ActionCount(-1, false), e);
    }
}
