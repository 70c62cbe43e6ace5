/*
 * Turns the delete-like mutation reply into one value for a one-argument function: the first
 * error's translation key, the removed like's id, or the ApolloException from a failure.
 */
package com.sylavel.coraltalk.service;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.sylavel.api.content.comments.DeleteLikeActionMutation;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LikeCallback extends ApolloCall.Callback<DeleteLikeActionMutation.Data> {
    final Function1 callback;
    /**
     * Passed in by CommentService.unlikeComment, so a success can report which like was removed
     * without reading it from the response.
     */
    final String likeId;

    LikeCallback(Function1 callback, String likeId) {
        this.callback = callback;
        this.likeId = likeId;
    }

    @Override
    public void onResponse(Response<DeleteLikeActionMutation.Data> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        DeleteLikeActionMutation.Data lmutation = response.data();
        DeleteLikeActionMutation.DeleteLikeAction deletelike = lmutation != null ? lmutation.getDeleteLikeAction() : null;
        List<DeleteLikeActionMutation.Error> errors = deletelike != null ? deletelike.getErrors() : null;
        boolean hasErrors = errors != null && !errors.isEmpty();
        if (hasErrors) {
            this.callback.invoke(errors.get(0).getTranslationKey());
            return;
        }
        // A success is reported whenever no errors are listed, even if the response has no data at
        // all.
        this.callback.invoke(this.likeId);
    }

    @Override
    public void onFailure(ApolloException e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.callback.invoke(e);
    }
}
