/*
 * Turns the DontAgree mutation reply into one value for a one-argument function: the first error's
 * translation key, the created object, or the ApolloException from a failure.
 * CommentService.replyToComment enqueues it.
 */
package com.sylavel.coraltalk.service;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.sylavel.api.content.comments.DontAgreeMutation;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReplyCallback extends ApolloCall.Callback<DontAgreeMutation.Data> {
    final Function1 callback;

    ReplyCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response<DontAgreeMutation.Data> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        DontAgreeMutation.Data mutation = response.data();
        DontAgreeMutation.CreateDontAgree createDontAgree = mutation != null ? mutation.getCreateDontAgree() : null;
        List<DontAgreeMutation.Error> errors = createDontAgree != null ? createDontAgree.getErrors() : null;
        // An empty error list counts as success.
        boolean hasErrors = errors != null && !errors.isEmpty();
        if (hasErrors) {
            this.callback.invoke(errors.get(0).getTranslationKey());
            return;
        }
        // With no data or no payload, the function receives null rather than an error, so callers
        // must also handle a null result.
        this.callback.invoke(createDontAgree != null ? createDontAgree.getDontagree() : null);
    }

    @Override
    public void onFailure(ApolloException e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.callback.invoke(e);
    }
}
