/*
 * Tests CommentService against StandInServer's GraphQL endpoint: paging through comments and
 * replies, posting, editing, reactions, flags, deletes and the story check. service(user) builds
 * an Apollo client whose OkHttp interceptor adds a bearer token for the named user, or no header
 * for an anonymous reader, so each call acts as whichever user the test names. The service reports
 * through Kotlin function callbacks, which await and page turn into a blocking call that returns
 * the first value delivered: a result object, an error code string or an exception. Effects of
 * changes are checked by reloading a page and searching it with find and summary.
 */
package com.sylavel.coraltalk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.apollographql.apollo.exception.ApolloException;
import com.dorvinor.newspaper.ncmercury.R;
import com.sylavel.api.content.comments.DontAgreeMutation;
import com.sylavel.api.content.comments.PostFlagMutation;
import com.sylavel.api.content.input.CommentOrder;
import com.sylavel.api.content.input.ModerationStatus;
import com.sylavel.api.content.input.ReportReason;
import com.sylavel.api.content.input.ResourceType;
import com.sylavel.api.content.input.SortDirection;
import com.sylavel.coraltalk.ApolloClientFactory;
import com.sylavel.coraltalk.model.ActionCount;
import com.sylavel.coraltalk.model.ActionItem;
import com.sylavel.coraltalk.model.ActionSummary;
import com.sylavel.coraltalk.model.Comment;
import com.sylavel.coraltalk.model.CommentConnection;
import com.sylavel.handset.CommentFlattener;
import com.sylavel.handset.comments.PageCursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class CommentServiceTest {
    /**
     * A story open for commenting; story-1003 is the closed one and story-1001 holds the seeded
     * comments.
     */
    private static final String OPEN = "story-1002";

    @Before
    public void setUp() {
        StandInServer.start();
        // The story check's fixed host, pointed at the stand-in server.
        System.setProperty("coral.check.url", StandInServer.BASE_URL);
    }

    /** The service as the comments screen builds it: the environment's endpoint, the user's token on each request. */
    private static CommentService service(String user) {
        // The first entry of the comment_endpoints array is used as the endpoint.
        String endpoint = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.comment_endpoints)[0];
        OkHttpClient.Builder http = new OkHttpClient.Builder();
        if (user != null) {
            // Every request through this client gets the user's token; with a null user no header
            // is added, and posting is then refused with NOT_AUTHORIZED.
            http.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + token(user)).build()));
        }
        return new CommentService(new ApolloClientFactory(endpoint).buildClient(http.build()));
    }

    /** An access token as the sign-in service issues it. */
    private static String token(String user) {
        // URL-safe Base64 without line wrapping or padding, as token segments are written.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // The subject joins a provider prefix with the user name, and the expiry is one hour ahead
        // in epoch seconds: current milliseconds divided by 1000, plus 3600.
        String claims = "{\"sub\":\"auth0|" + user + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // The header names no algorithm and the trailing dot leaves the signature segment empty,
        // giving header.claims. in three parts.
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".";
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<Function1<Object, Unit>> call) {
        // Wrapping the value in an array means a null delivered by the callback still counts as an
        // answer, because result becomes non-null either way.
        AtomicReference<Object[]> result = new AtomicReference<>();
        call.accept(value -> {
            result.set(new Object[]{value});
            return Unit.INSTANCE;
        });
        Wait.until(() -> result.get() != null);
        // The cast is unchecked: a value of a different type than the caller expects surfaces as a
        // ClassCastException where the result is assigned.
        return (T) result.get()[0];
    }

    /** The page, or the error the callback got instead. */
    private static Object page(Consumer<kotlin.jvm.functions.Function2<CommentConnection, Object, Unit>> call) {
        // Folds the two-argument callback into one value, the error if there is one and otherwise
        // the connection, so tests can cast it or check it with instanceof.
        return await(done -> call.accept((connection, error) -> done.invoke(error != null ? error : connection)));
    }

    private static Comment find(CommentConnection page, String id) {
        // Flattening lists nested replies as rows too, so ids at any depth are found; rows that
        // are not comments, such as PageCursor, are skipped, and null means the comment is not on
        // the page.
        for (Object item : CommentFlattener.instance.flatten(page.getComments())) {
            if (item instanceof Comment && ((Comment) item).getId().equals(id)) {
                return (Comment) item;
            }
        }
        return null;
    }

    private static ActionSummary summary(Comment comment, String typename) {
        for (ActionSummary summary : comment.getActionSummaries()) {
            // Summaries are matched by their GraphQL typename; null means the comment has no
            // action of that kind, which tests use to confirm that an undo took effect.
            if (summary.getTypename().equals(typename)) {
                return summary;
            }
        }
        return null;
    }

    private static List<String> ids(List<Comment> comments) {
        List<String> ids = new ArrayList<>();
        for (Comment comment : comments) {
            ids.add(comment.getId());
        }
        return ids;
    }

    @Test
    public void loadsAnArticlesCommentsAndPagesToMore() {
        CommentService service = service(null);
        CommentConnection first = (CommentConnection) page(cb -> service.loadComments("story-1001", 10, cb));

        assertEquals(10, first.getComments().size());
        assertTrue(first.getHasNextPage());
        assertEquals("c112", first.getComments().get(0).getId());

        // The second page starts at the first page's end cursor with the same newest-first order
        // and returns the last two top-level comments, with no further page.
        CommentConnection second = (CommentConnection) page(cb -> service.loadCommentsPage("story-1001", null, 10,
                first.getEndCursor(), SortDirection.DESC, CommentOrder.CREATED_AT, cb));
        assertEquals(List.of("c102", "c101"), ids(second.getComments()));
        assertFalse(second.getHasNextPage());

        // c101 shows three replies, three levels deep, then a row that loads the rest.
        List<Object> rows = CommentFlattener.instance.flatten(second.getComments());
        assertEquals("r201", ((Comment) rows.get(2)).getId());
        assertEquals("r301", ((Comment) rows.get(3)).getId());
        PageCursor more = (PageCursor) rows.stream().filter(row -> row instanceof PageCursor).findFirst().get();
        assertEquals("c101", more.getParent());

        // Loads the rest of c101's replies from the row's own cursor, with a limit of 999999 and
        // oldest first; the single reply returned points back to c101 as its parent item.
        CommentConnection replies = (CommentConnection) page(cb -> service.loadCommentsPage("story-1001", more.getParent(), 999999,
                more.getCursor(), SortDirection.ASC, CommentOrder.CREATED_AT, cb));
        assertEquals(List.of("r204"), ids(replies.getComments()));
        assertEquals("c101", replies.getComments().get(0).getItem().getItemId());
    }

    @Test
    public void postsACommentAndAReplyWithAToken() {
        CommentService alice = service("alice");
        Comment posted = await(cb -> alice.postComment(OPEN, null, "Paint them green, please.", cb));
        assertEquals("alice", posted.getUser().getUsername());
        // A top-level comment has no parent item, while the reply below carries the parent
        // comment's id.
        assertNull(posted.getItem());

        Comment reply = await(cb -> service("bob").postComment(OPEN, posted.getId(), "Green is fine by me.", cb));
        assertEquals(posted.getId(), reply.getItem().getItemId());

        CommentConnection page = (CommentConnection) page(cb -> service(null).loadComments(OPEN, 10, cb));
        Comment shown = find(page, posted.getId());
        assertEquals("Paint them green, please.", shown.getBody());
        assertEquals(List.of(reply.getId()), ids(shown.getReplies().getComments()));
    }

    @Test
    public void postingIsRefusedWithoutATokenOnAClosedStoryAndForAnEmptyText() {
        // Each refusal reaches the callback as an error code string: no token, a closed story, and
        // a body of only spaces.
        assertEquals("NOT_AUTHORIZED", await(cb -> service(null).postComment(OPEN, null, "Anyone there?", cb)));
        assertEquals("COMMENTING_CLOSED", await(cb -> service("alice").postComment("story-1003", null, "Too late?", cb)));
        assertEquals("COMMENT_TOO_SHORT", await(cb -> service("alice").postComment(OPEN, null, "  ", cb)));
    }

    @Test
    public void premoderatedCommentIsShownToItsAuthorOnly() {
        // Comments on story-1001 come back with PREMOD status, and the page then includes the
        // comment for carol, its author, but not for dave.
        Comment posted = await(cb -> service("carol").postComment("story-1001", null, "Waiting my turn.", cb));
        assertEquals(ModerationStatus.PREMOD, posted.getStatus());

        CommentConnection own = (CommentConnection) page(cb -> service("carol").loadComments("story-1001", 30, cb));
        CommentConnection others = (CommentConnection) page(cb -> service("dave").loadComments("story-1001", 30, cb));
        assertNotNull(find(own, posted.getId()));
        assertNull(find(others, posted.getId()));
    }

    @Test
    public void editsOwnCommentWithinTheEditWindowAndNotAfter() {
        CommentService alice = service("alice");
        Comment posted = await(cb -> alice.postComment(OPEN, null, "Teh lanes are narrow.", cb));
        // The edit window exists only if editableUntil is later than createdAt.
        assertTrue(posted.getEditing().getEditableUntil().compareTo(posted.getCreatedAt()) > 0);

        Comment edited = await(cb -> alice.editComment(posted.getId(), OPEN, "The lanes are narrow.", cb));
        assertEquals("The lanes are narrow.", edited.getBody());
        assertTrue(edited.getEditing().getEdited());

        // c104 is alice's own, posted long ago; c201 is someone else's.
        assertEquals("EDIT_WINDOW_ENDED", await(cb -> alice.editComment("c104", "story-1001", "Day works, I meant.", cb)));
        // Editing someone else's comment is refused even inside its edit window.
        assertEquals("NOT_AUTHORIZED", await(cb -> service("bob").editComment(posted.getId(), OPEN, "Not mine", cb)));
    }

    @Test
    public void dontAgreeAndUndoIt() {
        CommentService dave = service("dave");
        // replyToComment with ResourceType.COMMENTS records a don't-agree action; repeating it for
        // the same user and comment gives ALREADY_EXISTS.
        DontAgreeMutation.DontAgreeItem item = await(cb -> dave.replyToComment("c107", "Disagree message", ResourceType.COMMENTS, cb));
        assertNotNull(item);
        assertEquals("ALREADY_EXISTS", await(cb -> dave.replyToComment("c107", "Disagree message", ResourceType.COMMENTS, cb)));

        CommentConnection page = (CommentConnection) page(cb -> dave.loadComments("story-1001", 30, cb));
        ActionSummary dontAgree = summary(find(page, "c107"), "DontAgreeActionSummary");
        assertEquals(1, dontAgree.getCount());
        // The actor id of the summary is the action's id, which unlikeComment takes to undo the
        // action and then returns.
        String actionId = dontAgree.getActor().getActorId();

        assertEquals(actionId, await(cb -> dave.unlikeComment(actionId, cb)));
        page = (CommentConnection) page(cb -> dave.loadComments("story-1001", 30, cb));
        assertNull(summary(find(page, "c107"), "DontAgreeActionSummary"));
    }

    @Test
    public void undoesOwnLikeOnly() {
        CommentConnection page = (CommentConnection) page(cb -> service("dave").loadComments("story-1001", 30, cb));
        // c105 starts with one like, dave's, so only dave can undo it.
        ActionSummary like = summary(find(page, "c105"), "LikeActionSummary");
        assertEquals(1, like.getCount());
        String likeId = like.getActor().getActorId();

        assertEquals("NOT_AUTHORIZED", await(cb -> service("bob").unlikeComment(likeId, cb)));
        assertEquals(likeId, await(cb -> service("dave").unlikeComment(likeId, cb)));
        page = (CommentConnection) page(cb -> service("dave").loadComments("story-1001", 30, cb));
        assertNull(summary(find(page, "c105"), "LikeActionSummary"));
    }

    @Test
    public void flagsACommentOnceAndItsAuthor() {
        CommentService bob = service("bob");
        PostFlagMutation.Flag flag = await(cb -> bob.reportComment("c106", "Off topic", ReportReason.COMMENT_OTHER, ResourceType.COMMENTS, cb));
        assertEquals("bob", flag.user().username());
        // A second flag by the same user on the same comment is refused even with a different
        // reason.
        assertEquals("ALREADY_EXISTS", await(cb -> bob.reportComment("c106", "Again", ReportReason.COMMENT_SPAM, ResourceType.COMMENTS, cb)));

        // A user is flagged by passing the user's id with ResourceType.USERS; the message may be
        // empty.
        PostFlagMutation.Flag userFlag = await(cb -> bob.reportComment("auth0|dave", "", ReportReason.USERNAME_SPAM, ResourceType.USERS, cb));
        assertNotNull(userFlag.id());

        CommentConnection page = (CommentConnection) page(cb -> bob.loadComments("story-1001", 30, cb));
        ActionSummary flags = summary(find(page, "c106"), "FlagActionSummary");
        // The flag summary's actor id matches the id the flag mutation returned.
        assertEquals(flag.id(), flags.getActor().getActorId());
    }

    @Test
    public void deletesOwnCommentOnly() {
        CommentService alice = service("alice");
        Comment posted = await(cb -> alice.postComment(OPEN, null, "Posted by mistake.", cb));
        assertEquals("NOT_AUTHORIZED", await(cb -> service("bob").deleteComment(posted.getId(), cb)));

        ActionItem deleted = await(cb -> alice.deleteComment(posted.getId(), cb));
        // The delete answer reuses the comment's id as its action id and names the deleting user.
        assertEquals(posted.getId(), deleted.getActionId());
        assertEquals("alice", deleted.getUser().getUsername());
        CommentConnection page = (CommentConnection) page(cb -> service(null).loadComments(OPEN, 30, cb));
        assertNull(find(page, posted.getId()));
    }

    @Test
    public void countsAStorysCommentsAndTellsAClosedOne() {
        AtomicReference<ActionCount> count = new AtomicReference<>();
        // The Kotlin-callback form of checkArticle gives story-1003 a count of 2 with hasActed
        // true.
        service(null).checkArticle("story-1003", (actionCount, error) -> {
            count.set(actionCount);
            return Unit.INSTANCE;
        });
        Wait.until(() -> count.get() != null);
        assertEquals(2, count.get().getCount());
        assertTrue(count.get().getHasActed());

        AtomicReference<Object[]> missing = new AtomicReference<>();
        service(null).checkArticle("story-none", (actionCount, error) -> {
            missing.set(new Object[]{actionCount, error});
            return Unit.INSTANCE;
        });
        Wait.until(() -> missing.get() != null);
        // For an unknown story the callback gets both a count of -1 and an ApolloException, so
        // callers receive a count even on failure.
        assertEquals(-1, ((ActionCount) missing.get()[0]).getCount());
        assertTrue(missing.get()[1] instanceof ApolloException);
    }

    @Test
    public void storyCheckAnswersForAClosedStory() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // This overload returns the raw HTTP body of the story check through a Retrofit callback.
        service(null).checkArticle("story-1003", new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // string() can throw IOException; that and any failure are stored as text, so the
                // wait ends and the assertion shows them as its message.
                try {
                    body.set(response.body().string());
                } catch (java.io.IOException e) {
                    body.set(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                body.set(t.toString());
            }
        });
        Wait.until(() -> body.get() != null);
        assertTrue(body.get(), body.get().contains("\"closed\":true"));
    }

    @Test
    public void serverErrorsReachTheCaller() {
        // Errors from the server for an unknown story arrive as an ApolloException whose message
        // names the story.
        Object error = page(cb -> service(null).loadComments("story-none", 10, cb));
        assertTrue(error instanceof ApolloException);
        assertTrue(((ApolloException) error).getMessage().contains("story-none"));

        String wrongEndpoint = StandInServer.BASE_URL + "coral/prod/api/none";
        // A client whose endpoint path has no API behind it, built without any token interceptor.
        CommentService broken = new CommentService(new ApolloClientFactory(wrongEndpoint).buildClient(new OkHttpClient()));
        Object failure = page(cb -> broken.loadCommentsPage("story-1001", null, 10, null, SortDirection.DESC, CommentOrder.CREATED_AT, cb));
        assertTrue(failure instanceof ApolloException);
    }

    @Test
    public void aFailedFirstPageIsAnErrorNotAnEmptyPage() {
        CommentService broken = new CommentService(new ApolloClientFactory(StandInServer.BASE_URL + "coral/prod/api/none").buildClient(new OkHttpClient()));
        // When the first page fails, the callback receives an ApolloException rather than an empty
        // connection.
        assertTrue(page(cb -> broken.loadComments("story-1001", 10, cb)) instanceof ApolloException);
    }
}
