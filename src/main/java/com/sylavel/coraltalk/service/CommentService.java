/*
 * Runs the client's comment features over one shared ApolloClient: loading comment pages, posting,
 * editing, deleting, liking, unliking, replying to and reporting comments, and checking an
 * article's comment count. Each public method builds a GraphQL query or mutation, enqueues it and
 * hands the outcome to a caller-supplied Kotlin function, so results arrive asynchronously on
 * Apollo's callbacks. The load and count methods pass a pair made of a result and an error. The
 * mutation methods pass a single Object, which may be a model object, a translation-key string or
 * an exception. Server data becomes model objects through parseComments, which calls parseComment
 * for each node at each nesting level.
 */
package com.sylavel.coraltalk.service;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.sylavel.api.content.comments.CommentCountQuery;
import com.sylavel.api.content.comments.CommentsQuery;
import com.sylavel.api.content.comments.CreateCommentMutation;
import com.sylavel.api.content.comments.CreateLikeMutation;
import com.sylavel.api.content.comments.DeleteCommentMutation;
import com.sylavel.api.content.comments.DeleteLikeActionMutation;
import com.sylavel.api.content.comments.DontAgreeMutation;
import com.sylavel.api.content.comments.EditCommentMutation;
import com.sylavel.api.content.comments.LoadMoreCommentsQuery;
import com.sylavel.api.content.comments.PostFlagMutation;
import com.sylavel.api.content.comment.CommentConnection.CommentReply;
import com.sylavel.api.content.comment.CommentConnection.NestedReply;
import com.sylavel.api.content.comment.CommentConnection.Reply;
import com.sylavel.api.content.comment.UserInfo;
import com.sylavel.api.content.input.BodyInput;
import com.sylavel.api.content.input.CommentOrder;
import com.sylavel.api.content.input.ItemIdVariables;
import com.sylavel.api.content.input.ReportReason;
import com.sylavel.api.content.input.ResourceType;
import com.sylavel.api.content.input.SortDirection;
import com.sylavel.coraltalk.model.ActionCount;
import com.sylavel.coraltalk.model.ActionItem;
import com.sylavel.coraltalk.model.ActionSummary;
import com.sylavel.coraltalk.model.Actor;
import com.sylavel.coraltalk.model.Comment;
import com.sylavel.coraltalk.model.CommentConnection;
import com.sylavel.coraltalk.model.Item;
import com.sylavel.coraltalk.model.Editing;
import com.sylavel.coraltalk.model.User;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

public final class CommentService {
    /**
     * Set once in the constructor and used for every GraphQL call. The Retrofit overload of
     * checkArticle does not use it.
     */
    private final ApolloClient apolloClient;

    public CommentService(ApolloClient client) {
        Intrinsics.checkParameterIsNotNull(client, "client");

        this.apolloClient = client;
    }

    /**
     * Maps one API comment fragment to the model Comment. The author's id and username default to
     * empty strings when the user, its fragments or the field is missing, while the display name
     * stays null. createdAt, id and status must be present, or the call throws.
     */
    private final Comment parseComment(com.sylavel.api.content.comment.Comment apiComment)
    {
        User user;
        com.sylavel.api.content.comment.Comment.CommentUser commentUser = apiComment.user();
        UserInfo userInfo;
        com.sylavel.api.content.comment.Comment.CommentUser.CommentUserFragments fragments;
        if (commentUser == null || (fragments = commentUser.fragments()) == null) {
            userInfo = null;
        } else {
            userInfo = fragments.user();
        }
        String displayNameInfo;
        String userId = "";
        String username = "";
        if (userInfo != null && (displayNameInfo = userInfo.getUserId()) != null) {
            userId = displayNameInfo;
        }
        if (userInfo != null && (displayNameInfo = userInfo.getUsername()) != null) {
            username = displayNameInfo;
        }
        if (userInfo != null) {
            displayNameInfo = userInfo.getDisplayName();
        } else {
            displayNameInfo = null;
        }
        user = new User(userId, username, displayNameInfo);
        // A null createdAt throws NullPointerException here.
        String createdAt = apiComment.createdAt().toString();
        String body = apiComment.body();
        String id = apiComment.id();
        Intrinsics.checkExpressionValueIsNotNull(id, "singleComment.id()");
        com.sylavel.api.content.comment.Comment.Parent parent = apiComment.parent();
        Item item;
        // A parent yields an Item that holds only the parent's id. Top-level comments get a null
        // item.
        if (parent != null) {
            String parentId = parent.id();
            Intrinsics.checkExpressionValueIsNotNull(parentId, "it.id()");
            item = new Item(parentId);
        } else {
            item = null;
        }
        List<com.sylavel.api.content.comment.Comment.ActionSummary> actionSummaries = apiComment.actionSummaries();
        Intrinsics.checkExpressionValueIsNotNull(actionSummaries, "singleComment.action_summaries()");
        // collectionSizeOrDefault returns the list's size for a collection, so the list is sized
        // once for all the summaries.
        List<ActionSummary> actionSummaryList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(actionSummaries, 10));
        for (com.sylavel.api.content.comment.Comment.ActionSummary actionSummary : actionSummaries) {
            String typename = actionSummary.typename();
            Intrinsics.checkExpressionValueIsNotNull(typename, "action_summary.__typename()");
            Integer count = actionSummary.count();
            // A missing count becomes 0.
            int intValue = count != null ? count.intValue() : 0;
            com.sylavel.api.content.comment.Comment.CurrentUser currentUser = actionSummary.currentUser();
            Actor actor;
            // An Actor is built only when the server reports a current user on this summary. It
            // pairs the comment author's user info with the current user's id.
            if (currentUser != null) {
                User actionUser;
                if (userInfo != null) {
                    // Unlike the author fields above, a null id or username here throws
                    // IllegalStateException instead of falling back to an empty string.
                    String actionUserId = userInfo.getUserId();
                    Intrinsics.checkExpressionValueIsNotNull(actionUserId, "it.id()");
                    String actionUsername = userInfo.getUsername();
                    Intrinsics.checkExpressionValueIsNotNull(actionUsername, "it.username()");
                    actionUser = new User(actionUserId, actionUsername, userInfo.getDisplayName());
                } else {
                    actionUser = null;
                }
                String currentUserId = currentUser.id();
                Intrinsics.checkExpressionValueIsNotNull(currentUserId, "current_user.id()");
                actor = new Actor(actionUser, currentUserId);
            } else {
                actor = null;
            }
            actionSummaryList.add(new ActionSummary(typename, intValue, actor));
        }
        // When editing is absent, both edited and editableUntil are null.
        Editing moderation = new Editing(apiComment.editing() != null ? Boolean.valueOf(apiComment.editing().edited()) : null, (String) (apiComment.editing() != null ? apiComment.editing().editableUntil() : null));
        com.sylavel.api.content.input.ModerationStatus apiStatus = apiComment.status();
        Intrinsics.checkExpressionValueIsNotNull(apiStatus, "singleComment.status()");
        return new Comment(user, createdAt, body, id, item, actionSummaryList, null, 0, apiStatus, moderation, 192, null);
    }

    /**
     * Walks a connection up to four levels deep and returns a CommentConnection of the top-level
     * comments, each carrying its replies. Every node is parsed by parseComment, and its reply
     * count is set to its depth, from 0 to 3. Replies below the fourth level are not read. A null
     * connection makes no comments and then throws when the page flag is read.
     */
    private final CommentConnection parseComments(com.sylavel.api.content.comment.CommentConnection connection)
    {
        List<Comment> comments = new ArrayList<>();
        if (connection != null) {
            List<com.sylavel.api.content.comment.CommentConnection.Comment> comments1 = connection.getNodes();
            if (comments1 != null) {
                for (com.sylavel.api.content.comment.CommentConnection.Comment it : comments1) {
                    com.sylavel.api.content.comment.Comment comment = it.getFragments().getSingleComment();
                    Intrinsics.checkExpressionValueIsNotNull(comment, "it.fragments().singleComment()");
                    Comment commentModel = parseComment(comment);
                    // Example: a top comment with two replies, one of which has one reply, yields
                    // one entry here. Its replies hold two comments at level 1, and that inner
                    // reply holds one comment at level 2.
                    commentModel.setReplyCount(0);
                    comments.add(commentModel);
                    // A nested connection is attached only when it has nodes; otherwise setReplies
                    // is never called for that comment. getReplies and getNodes are dereferenced
                    // without checks, so a null there throws.
                    if (it.getReplies().getNodes().size() > 0) {
                        List<Comment> replyComments = new ArrayList<>();
                        List<CommentReply> commentReplies = it.getReplies().getNodes();
                        Intrinsics.checkExpressionValueIsNotNull(commentReplies, "it.replies().nodes()");
                        for (CommentReply node : commentReplies) {
                            comment = node.getFragments().getSingleComment();
                            Intrinsics.checkExpressionValueIsNotNull(comment, "node.fragments().singleComment()");
                            Comment replyComment = parseComment(comment);
                            replyComment.setReplyCount(1);
                            replyComments.add(replyComment);
                            if (node.getReplies().getNodes().size() > 0) {
                                List<Comment> replyReplyComments = new ArrayList<>();
                                List<Reply> replyComments2 = node.getReplies().getNodes();
                                Intrinsics.checkExpressionValueIsNotNull(replyComments2, "node.replies().nodes()");
                                for (Reply node1 : replyComments2) {
                                    comment = node1.getFragments().getSingleComment();
                                    Intrinsics.checkExpressionValueIsNotNull(comment, "node1.fragments().singleComment()");
                                    Comment replyReplyComment = parseComment(comment);
                                    replyReplyComment.setReplyCount(2);
                                    replyReplyComments.add(replyReplyComment);
                                    if (node1.getReplies().getNodes().size() > 0) {
                                        List<Comment> replyReplyReplyComments = new ArrayList<>();
                                        List<NestedReply> replyReplyComments2 = node1.getReplies().getNodes();
                                        Intrinsics.checkExpressionValueIsNotNull(replyReplyComments2, "node1.replies().nodes()");
                                        for (NestedReply node2 : replyReplyComments2) {
                                            comment = node2.getFragments().getSingleComment();
                                            Intrinsics.checkExpressionValueIsNotNull(comment, "node2.fragments().singleComment()");
                                            Comment replyReplyReplyComment = parseComment(comment);
                                            replyReplyReplyComment.setReplyCount(3);
                                            replyReplyReplyComments.add(replyReplyReplyComment);
                                        }
                                        boolean hasNextPage = node1.getReplies().getHasNextPage();
                                        // String.valueOf turns a null cursor into the text "null",
                                        // so every cursor stored in a CommentConnection is a
                                        // non-null string.
                                        String startCursor = String.valueOf(node1.getReplies().getStartCursor());
                                        String endCursor = String.valueOf(node1.getReplies().getEndCursor());
                                        // Built after the inner loop, so it holds every child. The
                                        // page flag and cursors come from the nested connection,
                                        // not the outer one.
                                        replyReplyComment.setReplies(new CommentConnection(replyReplyReplyComments, hasNextPage, startCursor, endCursor));
                                    }
                                }
                                boolean hasNextPage = node.getReplies().getHasNextPage();
                                String startCursor = String.valueOf(node.getReplies().getStartCursor());
                                String endCursor = String.valueOf(node.getReplies().getEndCursor());
                                replyComment.setReplies(new CommentConnection(replyReplyComments, hasNextPage, startCursor, endCursor));
                            }
                        }
                        // Page data for a top-level comment's replies. The same rule for null
                        // cursors applies.
                        boolean hasNextPage = it.getReplies().getHasNextPage();
                        String startCursor = String.valueOf(it.getReplies().getStartCursor());
                        String endCursor = String.valueOf(it.getReplies().getEndCursor());
                        commentModel.setReplies(new CommentConnection(replyComments, hasNextPage, startCursor, endCursor));
                    }
                }
            }
        }
        // A null connection, or one without hasNextPage, throws here, so callers must pass a
        // non-null connection.
        Boolean hasNextPage = connection != null ? connection.getHasNextPage() : null;
        if (hasNextPage == null) {
            Intrinsics.throwNpe();
        }
        boolean hasNextPageValue = hasNextPage.booleanValue();
        String startCursor = String.valueOf(connection.getStartCursor());
        String endCursor = String.valueOf(connection.getEndCursor());
        return new CommentConnection(comments, hasNextPageValue, startCursor, endCursor);
    }

    /**
     * Loads the first page of up to pageSize comments for an asset. The callback receives
     * (connection, null) on success or (null, error) otherwise. Any GraphQL error is reported
     * before the data is examined, even when data came back.
     */
    public final void loadComments(String assetId, int pageSize, final Function2<? super CommentConnection, Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(assetId, "assetId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        CommentsQuery query = CommentsQuery.builder().assetId(assetId).limit(Integer.valueOf(pageSize)).build();
        this.apolloClient.query(query).enqueue(new ApolloCall.Callback<CommentsQuery.Data>() {
            @Override
            public void onResponse(Response<CommentsQuery.Data> response)
            {
                Intrinsics.checkParameterIsNotNull(response, "response");
                // Only the first error's message is kept.
                if (response.hasErrors()) {
                    callback.invoke(null, new ApolloException(response.errors().get(0).message()));
                    return;
                }
                CommentsQuery.Data data = response.data();
                CommentsQuery.Asset asset;
                CommentsQuery.Comments assetComments;
                CommentsQuery.Comments.Fragments fragments;
                com.sylavel.api.content.comment.CommentConnection connection;
                // Any link from data through asset and comments to fragments may be null. A
                // missing link leaves the connection null, which is reported as an error.
                if (data != null && (asset = data.getAsset()) != null && (assetComments = asset.getComments()) != null && (fragments = assetComments.getFragments()) != null) {
                    connection = fragments.getConnection();
                } else {
                    connection = null;
                }
                if (connection == null) {
                    callback.invoke(null, new ApolloException("No comments in response"));
                    return;
                }
                // parseComments runs inside onResponse, so an exception it throws for a missing
                // field leaves this method and is not passed to the callback.
                callback.invoke(CommentService.this.parseComments(connection), null);
            }

            @Override
            public void onFailure(ApolloException e)
            {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // The callback gets the exception's cause, or the ApolloException itself when
                // there is no cause. loadCommentsPage passes the exception instead.
                callback.invoke(null, e.getCause() != null ? e.getCause() : e);
            }
        });
    }

    /**
     * Loads a further page after endCursor, sorted by sortedBy in sortOrder. replyId and endCursor
     * are not checked, so null is allowed, and replyId is sent as the query's parentId. The
     * callback receives (connection, null) or (null, error).
     */
    public final void loadCommentsPage(String assetId, String replyId, int pageSize, String endCursor, SortDirection sortOrder, CommentOrder sortedBy, final Function2<? super CommentConnection, Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(assetId, "assetId");
        Intrinsics.checkParameterIsNotNull(sortOrder, "sortOrder");
        Intrinsics.checkParameterIsNotNull(sortedBy, "sortedBy");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        LoadMoreCommentsQuery query = LoadMoreCommentsQuery.builder().assetId(assetId).limit(Integer.valueOf(pageSize))
                .cursor(endCursor).sortOrder(sortOrder).sortedBy(sortedBy).parentId(replyId).build();
        this.apolloClient.query(query).enqueue(new ApolloCall.Callback<LoadMoreCommentsQuery.Data>() {
            @Override
            public void onResponse(Response<LoadMoreCommentsQuery.Data> response)
            {
                Intrinsics.checkParameterIsNotNull(response, "response");
                LoadMoreCommentsQuery.Data data = response.data();
                LoadMoreCommentsQuery.Comments dataComments;
                LoadMoreCommentsQuery.Comments.Fragments fragments;
                com.sylavel.api.content.comment.CommentConnection connection;
                // Unlike loadComments, the connection comes straight from data.getComments, and
                // GraphQL errors are read only when no connection is found. A reply with both data
                // and errors is therefore delivered as a page.
                if (data != null && (dataComments = data.getComments()) != null && (fragments = dataComments.getFragments()) != null) {
                    connection = fragments.getConnection();
                } else {
                    connection = null;
                }
                if (connection == null) {
                    callback.invoke(null, responseError(response, "No comments in response"));
                    return;
                }
                callback.invoke(CommentService.this.parseComments(connection), null);
            }

            @Override
            public void onFailure(ApolloException e)
            {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // The exception itself is passed, not its cause.
                callback.invoke(null, e);
            }
        });
    }

    /**
     * Sends the DontAgree mutation with the message and item type. ReplyCallback passes on the
     * created object, the first error's translation key, or the exception.
     */
    public final void replyToComment(String commentId, String message, ResourceType itemType, final Function1<Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(itemType, "itemType");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        DontAgreeMutation mutation = DontAgreeMutation.builder().commentID(commentId).message(message).itemType(itemType).build();
        this.apolloClient.mutate(mutation).enqueue(new ReplyCallback(callback));
    }

    /**
     * Flags a comment with a reason and a message through PostFlagMutation. ReportCallback passes
     * on the flag, the first error's translation key, or the exception.
     */
    public final void reportComment(String commentId, String message, ReportReason reason, ResourceType itemType, final Function1<Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        Intrinsics.checkParameterIsNotNull(itemType, "itemType");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        PostFlagMutation mutation = PostFlagMutation.builder().commentId(commentId).message(message).reason(reason).itemType(itemType)
                .build();
        this.apolloClient.mutate(mutation).enqueue(new ReportCallback(callback));
    }

    /**
     * Creates a comment on an asset. parentId is not checked, so null is allowed. The callback
     * receives the parsed Comment, the first error's translation key, or an ApolloException.
     */
    public final void postComment(String assetId, String parentId, String body, final Function1<Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(assetId, "assetId");
        Intrinsics.checkParameterIsNotNull(body, "body");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        CreateCommentMutation mutation = CreateCommentMutation.builder().assetId(assetId).parentId(parentId).body(body).build();
        this.apolloClient.mutate(mutation).enqueue(new ApolloCall.Callback<CreateCommentMutation.Data>() {
            @Override
            public void onResponse(Response<CreateCommentMutation.Data> response)
            {
                Intrinsics.checkParameterIsNotNull(response, "response");
                CreateCommentMutation.Data data = response.data();
                CreateCommentMutation.CreateCommentPayload payload = data != null ? data.getCreateComment() : null;
                List<CreateCommentMutation.ErrorField> errors = payload != null ? payload.getErrors() : null;
                // When no errors are reported but the payload, comment or fragments are absent,
                // the callback receives an ApolloException.
                if (errors == null || errors.isEmpty()) {
                    if (payload != null) {
                        CreateCommentMutation.CommentField comment = payload.getComment();
                        com.sylavel.api.content.comment.Comment singleComment;
                        if (comment != null) {
                            CreateCommentMutation.CommentField.Fragments fragments = comment.getFragments();
                            if (fragments != null) {
                                singleComment = fragments.getSingleComment();
                                Intrinsics.checkExpressionValueIsNotNull(singleComment, "it.singleComment()");
                                // parseComment throws when required fields are missing. That
                                // exception leaves onResponse instead of reaching the callback.
                                callback.invoke(CommentService.this.parseComment(singleComment));
                                return;
                            }
                        }
                    }
                    // The message is the first GraphQL error's message when there is one,
                    // otherwise the fixed text.
                    callback.invoke(responseError(response, "No comment in response"));
                    return;
                }
                // A non-empty error list takes precedence over any comment in the payload.
                callback.invoke(errors.get(0).getTranslationKey());
            }

            @Override
            public void onFailure(ApolloException e)
            {
                Intrinsics.checkParameterIsNotNull(e, "e");
                callback.invoke(e);
            }
        });
    }

    /**
     * The id is wrapped in ItemIdVariables as the mutation's input. CommentCallback turns the
     * reply into an ActionItem (the new like), a translation key, or an exception.
     */
    public final void likeComment(String commentId, final Function1<Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ItemIdVariables variables = ItemIdVariables.builder().setItemId(commentId).build();
        CreateLikeMutation mutation = CreateLikeMutation.builder().input(variables).build();
        this.apolloClient.mutate(mutation).enqueue(new CommentCallback(callback));
    }

    /**
     * Deletes one of the user's own comments. The callback gets an ActionItem for the deleted
     * comment, the first error's translation key, or an exception.
     */
    public final void deleteComment(String commentId, final Function1<Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ItemIdVariables variables = ItemIdVariables.builder().setItemId(commentId).build();
        DeleteCommentMutation mutation = DeleteCommentMutation.builder().input(variables).build();
        this.apolloClient.mutate(mutation).enqueue(new ApolloCall.Callback<DeleteCommentMutation.Data>() {
            @Override
            public void onResponse(Response<DeleteCommentMutation.Data> response)
            {
                DeleteCommentMutation.DeleteComment payload = response.data() != null ? response.data().deleteComment() : null;
                // Errors are checked first. The deleted comment is read only when the error list
                // is null or empty.
                if (payload != null && payload.errors() != null && !payload.errors().isEmpty()) {
                    callback.invoke(payload.errors().get(0).translationKey());
                } else if (payload != null && payload.comment() != null) {
                    DeleteCommentMutation.DeletedComment comment = payload.comment();
                    // The deleted comment's user() is dereferenced for each field, so it must be
                    // present. Only displayName may be null.
                    callback.invoke(new ActionItem(comment.id(), comment.item_id(), new User(comment.user().id(), comment.user().username(), comment.user().displayName())));
                } else {
                    callback.invoke(responseError(response, "No comment in response"));
                }
            }

            @Override
            public void onFailure(ApolloException e)
            {
                // The ApolloException is passed unchanged.
                callback.invoke(e);
            }
        });
    }

    /**
     * Queries an asset's total comment count and closed flag. Results reach the callback through
     * CommentCountCallback, which reports a count of -1 when it fails.
     */
    public final void checkArticle(String assetId, final Function2<? super ActionCount, ? super Exception, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(assetId, "assetId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        CommentCountQuery query = CommentCountQuery.builder().setAssetId(assetId).build();
        this.apolloClient.query(query).enqueue(new CommentCountCallback(callback));
    }

    /**
     * Shares its name with the GraphQL overload but sends a plain HTTP checkStory request through
     * Retrofit, and the caller's callback receives the raw ResponseBody. The base URL comes from
     * the coral.check.url system property, read on each call, and a new Retrofit instance is built
     * every time.
     */
    public final void checkArticle(String articleId, Callback<ResponseBody> callback)
    {
        Intrinsics.checkParameterIsNotNull(articleId, "articleId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        new Retrofit.Builder().baseUrl(System.getProperty("coral.check.url", "https://coral.example")).build().create(CoralCheckService.class).checkStory(articleId).enqueue(callback);
    }

    /**
     * Replaces a comment's body, sending the same text as both the plain body and the rich-text
     * body. Results match postComment: a parsed Comment, the first error's translation key, or an
     * ApolloException.
     */
    public final void editComment(String commentId, String articleId, String editedBody, final Function1<Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(articleId, "articleId");
        Intrinsics.checkParameterIsNotNull(editedBody, "editedBody");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        BodyInput bodyInput = BodyInput.builder().setBody(editedBody).setRichTextBody(editedBody).build();
        EditCommentMutation mutation = EditCommentMutation.builder().id(commentId).assetId(articleId).edit(bodyInput).build();
        this.apolloClient.mutate(mutation).enqueue(new ApolloCall.Callback<EditCommentMutation.Data>() {
            @Override
            public void onResponse(Response<EditCommentMutation.Data> response)
            {
                Intrinsics.checkParameterIsNotNull(response, "response");
                EditCommentMutation.Data data = response.data();
                EditCommentMutation.EditCommentPayload payload = data != null ? data.editComment() : null;
                List<EditCommentMutation.Error> errors = payload != null ? payload.errors() : null;
                // As in postComment, the callback receives an ApolloException when there are no
                // errors but the payload, comment or fragments are absent.
                if (errors == null || errors.isEmpty()) {
                    if (payload != null) {
                        EditCommentMutation.Comment comment = payload.comment();
                        com.sylavel.api.content.comment.Comment singleComment;
                        if (comment != null) {
                            EditCommentMutation.Comment.Fragments fragments = comment.fragments();
                            if (fragments != null) {
                                singleComment = fragments.singleComment();
                                Intrinsics.checkExpressionValueIsNotNull(singleComment, "it.singleComment()");
                                callback.invoke(CommentService.this.parseComment(singleComment));
                                return;
                            }
                        }
                    }
                    callback.invoke(responseError(response, "No comment in response"));
                    return;
                }
                // The first error's translation key is passed whenever the list is non-empty, even
                // if a comment came back.
                callback.invoke(errors.get(0).translationKey());
            }

            @Override
            public void onFailure(ApolloException e)
            {
                Intrinsics.checkParameterIsNotNull(e, "e");
                callback.invoke(e);
            }
        });
    }

    /**
     * Removes a like by its like id, which the mutation takes in its commentId variable. On
     * success LikeCallback returns the same likeId, so the caller gets back the id it passed in.
     */
    public final void unlikeComment(String likeId, final Function1<Object, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(likeId, "likeId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        DeleteLikeActionMutation mutation = DeleteLikeActionMutation.builder().commentId(likeId).build();
        this.apolloClient.mutate(mutation).enqueue(new LikeCallback(callback, likeId));
    }

    // Applies the defaults for replyId (bit 2) and sortOrder (bit 16) before loading the page.
    public static void loadCommentsPage$default(CommentService commentService, String assetId, String replyId, int pageSize, String endCursor, SortDirection sortOrder, CommentOrder sortedBy, Function2 callback, int mask, Object marker) {
        // Only bits 2 and 16 are read. Example: mask 18 (2 | 16) clears replyId and sorts DESC,
        // while mask 0 passes every argument through.
        if ((mask & 2) != 0) {
            replyId = null;
        }
        if ((mask & 16) != 0) {
            sortOrder = SortDirection.DESC;
        }
        commentService.loadCommentsPage(assetId, replyId, pageSize, endCursor, sortOrder, sortedBy, callback);
    }

    /** The first GraphQL error's message, or the given text when the response carries no error. */
    private static ApolloException responseError(Response<?> response, String withoutErrors) {
        return new ApolloException(response.hasErrors() ? response.errors().get(0).message() : withoutErrors);
    }
}
