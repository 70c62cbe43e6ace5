/*
 * Adapts the create-like mutation reply into one value for a Kotlin one-argument function, so the
 * caller has to check the runtime type of what it receives. Apollo calls either onResponse or
 * onFailure. onResponse checks server-reported errors before it looks at the like, so an error
 * list wins even when a like is also present. Each path through onResponse that does not throw
 * invokes the function exactly once.
 */
package com.sylavel.coraltalk.service;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.sylavel.api.content.comments.CreateLikeMutation;
import com.sylavel.coraltalk.model.ActionItem;
import com.sylavel.coraltalk.model.User;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the create-like result. The callback gets the first error's translation key, an
 * ActionItem for the new like, or an ApolloException.
 */
public final class CommentCallback extends ApolloCall.Callback<CreateLikeMutation.Data> {
    /**
     * Untyped function that takes the result as Object. It is set once in the constructor and used
     * by every branch below.
     */
    final Function1 callback;

    /**
     * Package-private, so instances are made from inside the service package, as
     * CommentService.likeComment does.
     */
    CommentCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response<CreateLikeMutation.Data> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        CreateLikeMutation.Data mutation = response.data();
        CreateLikeMutation.CreateLike createLike = mutation != null ? mutation.createLike() : null;
        List<CreateLikeMutation.CreateLikeError> errors = createLike != null ? createLike.errors() : null;
        // An empty error list counts as no errors, so the code falls through to reading the like.
        boolean hasErrors = errors != null && !errors.isEmpty();
        if (hasErrors) {
            // Only the first error's key is passed on, and any later errors are dropped.
            this.callback.invoke(errors.get(0).translationKey());
        } else if (createLike != null) {
            CreateLikeMutation.Like comment = createLike.like();
            if (comment != null) {
                String id = comment.id();
                // The like id and item_id must be non-null, or IllegalStateException is thrown.
                Intrinsics.checkExpressionValueIsNotNull(id, "it.id()");
                String itemId = comment.item_id();
                Intrinsics.checkExpressionValueIsNotNull(itemId, "it.item_id()");
                // user() is fetched again for the id, the username and the display name. A missing
                // user fails at the id check before the others are read.
                CreateLikeMutation.LikeUser commentUser = comment.user();
                // The liking user's id and username are required and throw
                // NullPointerException when missing. displayName may be null.
                String userId = commentUser != null ? commentUser.id() : null;
                if (userId == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(userId, "it.user()?.id()!!");
                commentUser = comment.user();
                String username = commentUser != null ? commentUser.username() : null;
                if (username == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(username, "it.user()?.username()!!");
                commentUser = comment.user();
                String displayName = commentUser != null ? commentUser.displayName() : null;
                this.callback.invoke(new ActionItem(id, itemId, new User(userId, username, displayName)));
            } else {
                // Reached when createLike is present and has no errors but carries no like.
                this.callback.invoke(new ApolloException("No like in create-like response"));
            }
        } else {
            // Reached when the response has no data or no createLike payload.
            this.callback.invoke(new ApolloException("No create-like result in response"));
        }
    }

    /**
     * Transport and parse failures reach the function unchanged, so it can receive an
     * ApolloException from either method.
     */
    @Override
    public void onFailure(ApolloException e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.callback.invoke(e);
    }
}
