/*
 * Exercises CommentAdapter under Robolectric by giving it comment lists, laying out real rows, and
 * checking which controls are visible or enabled and which callbacks fire. Every callback passed
 * to the shared adapter appends a string to calls or a cursor to cursors, so each test asserts the
 * exact actions its clicks produced, in click order. Comments are built by one helper that stamps
 * the creation time as now and puts the edit deadline a chosen number of milliseconds away. Rows
 * come from attaching the adapter to a fresh RecyclerView that is measured and laid out, so every
 * row is bound before it is inspected.
 */
package com.sylavel.handset.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.content.input.ModerationStatus;
import com.sylavel.coraltalk.model.ActionSummary;
import com.sylavel.coraltalk.model.Actor;
import com.sylavel.coraltalk.model.Comment;
import com.sylavel.coraltalk.model.CommentConnection;
import com.sylavel.coraltalk.model.Editing;
import com.sylavel.coraltalk.model.Item;
import com.sylavel.coraltalk.model.User;
import com.sylavel.handset.CommentFlattener;
import com.sylavel.handset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {
    /**
     * Author of every comment the helper builds and actor on the like and flag summaries. It is
     * static so the static comment helper can use it.
     */
    private static final User ALICE = new User("auth0|alice", "alice", "Alice");
    /**
     * JUnit 4 makes a new instance for each test method, so this list and cursors start empty in
     * every test.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object> cursors = new ArrayList<>();
    /**
     * The unlike callback logs both the comment id and the like id, so a test can check that the
     * adapter passes the like id found on the comment's like summary. The last argument is false
     * here; the closed-story test builds a second adapter with true and expects no reply button.
     */
    private final CommentAdapter adapter = new CommentAdapter(
            c -> log("like " + c.getId()), (id, likeId) -> log("unlike " + id + " " + likeId),
            (id, user) -> log("flag " + id), (id, author) -> log("reply " + id),
            cursor -> {
                // The cursor object itself is kept so the test can assert with assertSame that the
                // adapter hands on its own list item.
                cursors.add(cursor);
                // The callbacks are Kotlin function types, so each Java lambda must return
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            }, c -> log("edit " + c.getId()), false);

    /**
     * Returns Unit so a callback lambda can be just a call to log.
     */
    private Unit log(String call) {
        calls.add(call);
        return Unit.INSTANCE;
    }

    /**
     * parentId null makes a top-level comment; any other value is wrapped in an Item as the
     * parent. editableFor shifts the edit deadline from now: 60_000 leaves a minute to edit,
     * -60_000 puts the deadline a minute in the past.
     */
    private static Comment comment(String id, String parentId, ModerationStatus status, long editableFor, List<ActionSummary> summaries) {
        // Both timestamps are strings in CoralDateFormats' format, the form the Comment
        // constructor takes them in.
        String now = CoralDateFormats.getFormat().format(new Date());
        String until = CoralDateFormats.getFormat().format(new Date(System.currentTimeMillis() + editableFor));
        return new Comment(ALICE, now, "Body of " + id, id, parentId == null ? null : new Item(parentId), summaries,
                null, 0, status, new Editing(false, until));
    }

    private View row(int position) {
        return row(adapter, position);
    }

    /**
     * A new RecyclerView is built on every call, so the returned row comes from a fresh bind of
     * the adapter's current items. The 8000-pixel height lets all the few rows of a test be laid
     * out.
     */
    private static View row(CommentAdapter adapter, int position) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out,
        // which would make this line throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * findViewById returns null, and this line throws, if the row's layout has no view with that
     * id.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pendingCommentOffersEditOnlyWithinTheEditWindow() {
        List<Object> items = new ArrayList<>();
        // c1 can still be edited for a minute; c2's window closed a minute ago. Both are PREMOD,
        // so both rows show the pending text.
        items.add(comment("c1", null, ModerationStatus.PREMOD, 60_000, new ArrayList<>()));
        items.add(comment("c2", null, ModerationStatus.PREMOD, -60_000, new ArrayList<>()));
        adapter.setItems(items);

        View open = row(0);
        assertTrue(shown(open, R.id.pendingText));
        assertTrue(shown(open, R.id.edit));
        assertFalse(shown(open, R.id.like));
        // The edit callback gets the whole comment, so the log reads "edit c1".
        open.findViewById(R.id.edit).performClick();
        assertEquals(List.of("edit c1"), calls);

        View closed = row(1);
        assertTrue(shown(closed, R.id.pendingText));
        // The deadline has passed, so the pending row hides its edit button.
        assertFalse(shown(closed, R.id.edit));
    }

    @Test
    public void likedCommentOffersUnlikeWithTheLikeAndAFlaggedOneNoFlag() {
        List<ActionSummary> summaries = new ArrayList<>();
        // The like summary has a count of 3 and an actor holding the like id like-7; the flag
        // summary also has an actor. The assertions below expect a summary with an actor to mark
        // the row as already liked or already flagged.
        summaries.add(new ActionSummary("LikeActionSummary", 3, new Actor(ALICE, "like-7")));
        summaries.add(new ActionSummary("FlagActionSummary", 1, new Actor(ALICE, "flag-2")));
        List<Object> items = new ArrayList<>();
        items.add(comment("c1", null, ModerationStatus.ACCEPTED, 0, summaries));
        items.add(comment("c2", "c1", ModerationStatus.ACCEPTED, 0, new ArrayList<>()));
        adapter.setItems(items);

        View liked = row(0);
        // The row offers Unlike and shows the summary's count, 3, as its like count.
        assertEquals("Unlike", ((TextView) liked.findViewById(R.id.like)).getText().toString());
        assertEquals("3", ((TextView) liked.findViewById(R.id.likeCount)).getText().toString());
        // An already flagged comment cannot be flagged again, so the flag button is disabled.
        assertFalse(liked.findViewById(R.id.flag).isEnabled());
        // Clicking Unlike logs "unlike c1 like-7": the comment id and the like id from the
        // summary's actor.
        liked.findViewById(R.id.like).performClick();

        View reply = row(1);
        // c2 has c1 as its parent, so it is drawn as a reply with its left margin showing.
        assertTrue(shown(reply, R.id.left_margin));
        assertEquals("Like", ((TextView) reply.findViewById(R.id.like)).getText().toString());
        assertTrue(reply.findViewById(R.id.flag).isEnabled());
        reply.findViewById(R.id.like).performClick();
        // The two entries appear in the order of the two clicks.
        assertEquals(List.of("unlike c1 like-7", "like c2"), calls);
    }

    @Test
    public void aClosedStorysCommentsOfferNoReply() {
        // Built with true as the last argument; its load-more callback does nothing because this
        // test loads no pages.
        CommentAdapter closed = new CommentAdapter(c -> log("like " + c.getId()), (id, likeId) -> log("unlike " + id),
                (id, user) -> log("flag " + id), (id, author) -> log("reply " + id), cursor -> Unit.INSTANCE,
                c -> log("edit " + c.getId()), true);
        List<Object> items = new ArrayList<>();
        items.add(comment("c1", null, ModerationStatus.ACCEPTED, 0, new ArrayList<>()));
        closed.setItems(items);

        View row = row(closed, 0);
        assertTrue(shown(row, R.id.like));
        // Like stays available while reply is hidden.
        assertFalse(shown(row, R.id.reply));
    }

    @Test
    public void moreRepliesRowHandsOnItsCursor() {
        Comment parent = comment("c1", null, ModerationStatus.ACCEPTED, 0, new ArrayList<>());
        List<Comment> replies = new ArrayList<>();
        replies.add(comment("r1", "c1", ModerationStatus.ACCEPTED, 0, new ArrayList<>()));
        // The connection carries one reply and "1" as its last value; the flattener turns this
        // into parent, reply and a more-replies row.
        parent.setReplies(new CommentConnection(replies, true, "0", "1"));
        List<Object> top = new ArrayList<>();
        top.add(parent);
        adapter.setItems(CommentFlattener.instance.flatten(top));

        // Three items: the parent, its one reply, and the more-replies row at position 2.
        assertEquals(3, adapter.getItems().size());
        row(2).findViewById(R.id.loadMoreText).performClick();
        PageCursor cursor = (PageCursor) cursors.get(0);
        // The cursor given to the callback is the list item at position 2 itself. It carries the
        // parent id c1, the connection's "1" and page 2.
        assertSame(adapter.getItems().get(2), cursor);
        assertEquals("c1", cursor.getParent());
        assertEquals("1", cursor.getCursor());
        assertEquals(2, cursor.getPage());
    }
}
