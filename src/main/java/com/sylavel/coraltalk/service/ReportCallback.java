/*
 * Turns the create-flag mutation reply from CommentService.reportComment into one value for a
 * one-argument function: the first error's translation key, the created flag, or the
 * ApolloException from a failure.
 */
package com.sylavel.coraltalk.service;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.sylavel.api.content.comments.PostFlagMutation;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReportCallback extends ApolloCall.Callback<PostFlagMutation.Data> {
    final Function1 callback;

    ReportCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response<PostFlagMutation.Data> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        PostFlagMutation.Data mutation = response.data();
        PostFlagMutation.CreateFlag createFlag = mutation != null ? mutation.createFlag() : null;
        List<PostFlagMutation.FlagError> errors = createFlag != null ? createFlag.errors() : null;
        boolean hasErrors = errors != null && !errors.isEmpty();
        if (hasErrors) {
            // Only the first error is reported.
            this.callback.invoke(errors.get(0).translationKey());
            return;
        }
        // A reply with no data or no createFlag payload passes null instead of an error, so a null
        // result must be handled.
        this.callback.invoke(createFlag != null ? createFlag.flag() : null);
    }

    @Override
    public void onFailure(ApolloException e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.callback.invoke(e);
    }
}
