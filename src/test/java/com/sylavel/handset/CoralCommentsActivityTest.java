package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.session.OpenCommentsEvent;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.coraltalk.model.ActionSummary;
import com.sylavel.coraltalk.model.Comment;
import com.sylavel.handset.comments.CommentAdapter;
import com.sylavel.handset.comments.PageCursor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import testsupport.Wait;

/**
 * The comments screen, opened as the app opens it, on the comments of stubs/data/comments. The
 * stand-in keeps its store for the whole run: these tests change news-1002, story-1002 and their
 * own new comments only.
 */
@RunWith(RobolectricTestRunner.class)
public class CoralCommentsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CoralCommentsActivity> controller;
    private CoralCommentsActivity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        // The default bus is shared by the whole run, so any sticky event an earlier test left on
        // it is cleared before this test posts its own.
        EventBus.getDefault().removeAllStickyEvents();
        // As the splash screen does at each start: the session store read anew.
        AuthAPI.getOrCreateInstance().setBrandId(0);
    }

    /** Opens a story's comments as BaseApplication does when an article's comments row is tapped. */
    private void open(String storyId, boolean closed) {
        // The app's subscriber answers the event by starting the comments activity; Robolectric
        // records that start instead of launching it, so the screen is built from the recorded
        // intent with whatever extras the app put in it.
        EventBus.getDefault().post(new OpenCommentsEvent(storyId, closed));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CoralCommentsActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CoralCommentsActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Closes the screen, which leaves the event bus, the app's and every test's. */
    @After
    public void tearDown() {
        // A test whose open failed before the activity was built leaves controller null, and there
        // is then nothing to close.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.list);
    }

    private List<Object> items() {
        return ((CommentAdapter) list().getAdapter()).getItems();
    }

    /**
     * Scans the adapter's items in order, skipping anything that is not a Comment, such as
     * PageCursor rows; returns null while the comment is not yet shown.
     */
    private Comment comment(String id) {
        for (Object item : items()) {
            if (item instanceof Comment && ((Comment) item).getId().equals(id)) {
                return (Comment) item;
            }
        }
        return null;
    }

    private Comment waitFor(String id) {
        // Both the adapter and the comment must be present, since the adapter is set only once the
        // screen has loaded.
        Wait.until(() -> list().getAdapter() != null && comment(id) != null);
        return comment(id);
    }

    /** The row the list shows for an item, scrolled into view. */
    private View row(Object item) {
        // The item must be among the adapter's items: indexOf would give -1 and the view holder
        // lookup would then return null.
        int position = items().indexOf(item);
        RecyclerView list = list();
        // scrollToPosition only records the target; measuring and laying out at a fixed 1080 by
        // 1920 is what binds the row, so that findViewHolderForAdapterPosition finds it instead of
        // returning null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void waitForSnackbar(String text) {
        Wait.until(() -> {
            // The snackbar's text view exists only while a snackbar is shown, so a null view means
            // "not yet" rather than a failure.
            TextView shown = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return shown != null && text.equals(shown.getText().toString());
        });
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the dialog the tap opened and presses its Post button. */
    private static void answerDialog(String text) {
        // The latest dialog must be the AlertDialog the preceding tap opened; the cast fails on
        // any other kind.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Puts the shown items in a list that keeps each item added or removed off the main thread. */
    private List<Object> offMainChanges() {
        // Background threads may append to this list while the test thread reads it, hence a
        // copy-on-write list.
        List<Object> changes = new java.util.concurrent.CopyOnWriteArrayList<>();
        ((CommentAdapter) list().getAdapter()).setItems(new java.util.ArrayList<Object>(items()) {
            @Override
            public void add(int index, Object element) {
                // Any thread other than the main one counts, including one with no looper, where
                // myLooper() returns null.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    changes.add(element);
                }
                super.add(index, element);
            }

            @Override
            public Object remove(int index) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    changes.add(get(index));
                }
                return super.remove(index);
            }
        });
        return changes;
    }

    /**
     * Returns the first action summary with that GraphQL type name, or null when the comment has
     * none of that kind.
     */
    private static ActionSummary summary(Comment comment, String typename) {
        for (ActionSummary summary : comment.getActionSummaries()) {
            if (summary.getTypename().equals(typename)) {
                return summary;
            }
        }
        return null;
    }

    @Test
    public void opensAStorysCommentsAndPagesToMoreCommentsAndReplies() {
        open("story-1001", false);
        // c112 is awaited as a sign that the first page has loaded.
        waitFor("c112");

        // Scrolling the list loads the page after it.
        row(items().get(items().size() - 1));
        // The last item is first bound by row(), then the extra scroll reaches the end of the
        // list, which is what asks for the next page.
        list().scrollBy(0, 100);
        waitFor("c101");

        // c101's row of more replies loads the rest of them in its place.
        PageCursor more = null;
        // The loop keeps the last cursor whose parent is c101, and more stays null if none has
        // appeared.
        for (Object item : items()) {
            if (item instanceof PageCursor && "c101".equals(((PageCursor) item).getParent())) {
                more = (PageCursor) item;
            }
        }
        row(more).findViewById(R.id.loadMoreText).performClick();
        // r204 is one of the loaded replies, and its item id ties it to c101; the cursor it
        // replaced must be gone from the items.
        assertEquals("c101", waitFor("r204").getItem().getItemId());
        assertFalse(items().contains(more));
    }

    @Test
    public void aRotationKeepsTheShownCommentsWithTheirRepliesAndPagesOn() {
        open("story-1001", false);
        waitFor("c112");
        // recreate() builds a new activity, so the field is refreshed; a visible list shows the
        // loaded comments came back without a new error or empty state.
        controller.recreate();
        activity = controller.get();
        assertEquals(View.VISIBLE, list().getVisibility());

        row(items().get(items().size() - 1));
        list().scrollBy(0, 100);
        // r201 arrives with the second page, and after another rotation it must still be attached
        // to c101.
        waitFor("r201");
        controller.recreate();
        activity = controller.get();
        assertEquals("c101", comment("r201").getItem().getItemId());
    }

    @Test
    public void postsACommentAndAReplyWhileSignedIn() {
        AppStart.signIn("alice");
        open("story-1002", false);
        waitFor("c202");
        List<Object> offMain = offMainChanges();

        EditText composer = activity.findViewById(R.id.editComment);
        composer.setText("Paint the rails blue.");
        activity.findViewById(R.id.submitButton).performClick();
        // A new comment goes in at the top of the list, index 0, and the composer is emptied once
        // it is posted.
        Wait.until(() -> items().get(0) instanceof Comment && "Paint the rails blue.".equals(((Comment) items().get(0)).getBody()));
        assertEquals("", composer.getText().toString());
        waitForSnackbar(activity.getString(R.string.coral_comment_post_success));

        row(comment("c202")).findViewById(R.id.reply).performClick();
        answerDialog("@dave Parking moved two streets over.");
        // A reply is inserted straight after its parent comment, and its item id names that
        // parent.
        Wait.until(() -> items().get(items().indexOf(comment("c202")) + 1) instanceof Comment
                && "@dave Parking moved two streets over.".equals(((Comment) items().get(items().indexOf(comment("c202")) + 1)).getBody()));
        assertEquals("c202", ((Comment) items().get(items().indexOf(comment("c202")) + 1)).getItem().getItemId());
        assertTrue(offMain.isEmpty());
    }

    @Test
    public void editsOwnCommentWithinTheEditWindowAndNotAfter() {
        AppStart.signIn("alice");
        open("story-1001", false);
        waitFor("c112");
        List<Object> offMain = offMainChanges();
        ((EditText) activity.findViewById(R.id.editComment)).setText("Teh bridge looks grand.");
        activity.findViewById(R.id.submitButton).performClick();
        Wait.until(() -> "Teh bridge looks grand.".equals(((Comment) items().get(0)).getBody()));
        String id = ((Comment) items().get(0)).getId();

        row(comment(id)).findViewById(R.id.edit).performClick();
        answerDialog("The bridge looks grand.");
        Wait.until(() -> "The bridge looks grand.".equals(comment(id).getBody()));

        // The dialog counts the window down; once it has closed, Post changes nothing.
        row(comment(id)).findViewById(R.id.edit).performClick();
        // Advances the main looper's clock six minutes past the dialog's opening, beyond the edit
        // window it counts down, before Post is pressed.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        answerDialog("The bridge looks great.");
        waitForSnackbar(activity.getString(R.string.edit_window_close_msg));
        // The rejected edit leaves the body from the first, accepted edit.
        assertEquals("The bridge looks grand.", comment(id).getBody());
        assertTrue(offMain.isEmpty());
    }

    @Test
    public void likesACommentTakesTheLikeBackAndSaysDontAgree() {
        AppStart.signIn("alice");
        open("news-1002", false);
        row(waitFor("c401")).findViewById(R.id.like).performClick();
        // The like summary appears only once the server has answered the tap.
        Wait.until(() -> summary(comment("c401"), "LikeActionSummary") != null);
        TextView like = row(comment("c401")).findViewById(R.id.like);
        assertEquals("1", ((TextView) row(comment("c401")).findViewById(R.id.likeCount)).getText().toString());
        assertEquals("Unlike", like.getText().toString());
        like.performClick();
        // Taking the like back leaves the summary in place with a count of 0, which hides the
        // count view and turns the label back to Like.
        Wait.until(() -> summary(comment("c401"), "LikeActionSummary").getCount() == 0);
        assertEquals(View.GONE, row(comment("c401")).findViewById(R.id.likeCount).getVisibility());
        assertEquals("Like", ((TextView) row(comment("c401")).findViewById(R.id.like)).getText().toString());

        // "I don't agree" is the third choice of the comment report.
        row(comment("c401")).findViewById(R.id.flag).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // The report text opens the sheet's choices; option3 is then picked and submitted.
        sheet.findViewById(R.id.reportCommenttext).performClick();
        sheet.findViewById(R.id.option3).performClick();
        sheet.findViewById(R.id.flagCommentSubmit).performClick();
        waitForSnackbar(activity.getString(R.string.comment_flag_success));
    }

    @Test
    public void signingInOnTheOpenScreenReloadsItAsTheSignedInUser() {
        open("news-1002", false);
        // Signed out, the like summary has no actor; signing in on the open screen must reload it
        // until the actor is filled in, with no reopening.
        assertNull(summary(waitFor("c402"), "LikeActionSummary").getActor());
        AppStart.signIn("alice");
        Wait.until(() -> summary(comment("c402"), "LikeActionSummary").getActor() != null);
    }

    @Test
    public void flagsACommentOnce() {
        AppStart.signIn("bob");
        open("news-1002", false);
        // The same flag is sent twice: the first succeeds, the second is refused as already sent,
        // and the count stays at 1.
        for (String expected : new String[] {activity.getString(R.string.comment_flag_success), activity.getString(R.string.comment_flag_already_exist)}) {
            row(waitFor("c401")).findViewById(R.id.flag).performClick();
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.reportCommenttext).performClick();
            sheet.findViewById(R.id.option1).performClick();
            ((EditText) sheet.findViewById(R.id.reasonForReporting)).setText("Off topic");
            sheet.findViewById(R.id.flagCommentSubmit).performClick();
            waitForSnackbar(expected);
        }
        assertEquals(1, summary(comment("c401"), "FlagActionSummary").getCount());
    }

    @Test
    public void aClosedStoryShowsNoComposer() {
        // true marks the story as closed, which must hide the whole composer layout.
        open("story-1003", true);
        waitFor("c301");
        assertEquals(View.GONE, activity.findViewById(R.id.postCommentLayout).getVisibility());
    }

    @Test
    public void postingWhileSignedOutStartsLogin() {
        open("story-1002", false);
        waitFor("c201");
        ((EditText) activity.findViewById(R.id.editComment)).setText("Anyone there?");
        activity.findViewById(R.id.submitButton).performClick();

        // Posting while signed out starts the login screen, and the typed text must not appear at
        // the top of the list.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(items().get(0) instanceof Comment && !"Anyone there?".equals(((Comment) items().get(0)).getBody()));
    }

    @Test
    public void aServerErrorIsShownInPlaceOfTheList() {
        open("story-9999", false);
        TextView error = activity.findViewById(R.id.error_msg);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Error: Asset not found: story-9999", error.getText().toString());
        assertEquals(View.GONE, list().getVisibility());
    }
}
