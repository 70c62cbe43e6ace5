/*
 * Tests the My News editing flow end to end and one adapter rule behind it. setUp runs the splash,
 * then builds MainActivity from the intent the splash chose, so every test starts on the main
 * screen with My News showing. The helper open pops the next result-awaiting start from a given
 * activity and builds that activity. The helper answer sends a finished activity's result back to
 * the main screen, so calls alternate open, act, answer along the path from the intro to the
 * editor and back to main. find, tapTopic and titles read the view tree by displayed text and row
 * position.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.handset.fragment.MyTopicsFragment;
import com.sylavel.handset.fragment.matchcenter.ReorderAdapter;
import com.sylavel.handset.messagebar.SwipeToDeleteCallback;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.PreferenceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


/** Choosing the My News topics from the main screen's edit button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp", application = TestBaseApplication.class)
public class EditMyNewsActivityTest {
    /**
     * The Robolectric application, used both to reset app state and to resolve string resources
     * that the test matches buttons by.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The order matters: state is wiped and onboarding is marked as shown before the splash is
        // built, so the splash decides its next screen from that state.
        SplashScreenActivityTest.freshStart(app);
        PreferenceHelper.setOnboardingShown(app);
        // The splash loads the app and section configs, then opens the main screen on My News.
        Intent next = SplashScreenActivityTest.nextScreen(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        // Building MainActivity with the splash's own intent keeps any extras the splash put on
        // it.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work MainActivity posted while starting, so the home pager and its tabs exist
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts what the activity started for a result, as Android would. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Each call consumes one entry from the shadow's queue of result-awaiting starts, so two
        // calls in a row see two different starts.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Fails at once if the started screen is not of the expected type, before building
        // anything.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The activity is built from the very intent that was started, so it receives the extras
        // the caller set.
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the finished activity's answer back to the main screen. */
    private void answer(Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // Robolectric matches a result to a request by its intent. The finished activity's
        // getIntent() is the intent open built it from, which is the one main started it with, so
        // main treats this as the reply to that request.
        shadowOf(main).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first and returns the first TextView, in child order, whose text as a String
     * equals text exactly; returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the topic list that shows text. */
    private static void tapTopic(ExpandableListView list, String text) {
        // Only rows that are currently laid out as children are searched, so a topic scrolled out
        // of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                // The click uses the adapter position and id the list itself reports for the row,
                // the same values a real tap would pass.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                // Lets posted work run, including work delayed by up to a second, before the next
                // tap looks at the rows.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        // The message gives the number of laid-out children against the adapter count, and the
        // list's size, so a list that was never laid out can be told apart from a missing topic.
        throw new AssertionError("no row shows " + text + " among " + list.getChildCount() + " rows of " + list.getCount() + " w " + list.getWidth() + " h " + list.getHeight());
    }

    /** The titles of the My News tab's sections. */
    private List<String> myNewsTabs() {
        // The home fragment is looked up by the tag "tag_home"; requireView throws if its view has
        // not been created yet.
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("tag_home").requireView()
                .findViewById(R.id.viewpager_sections);
        PagerAdapter adapter = pager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void topicsAddedRemovedAndReorderedShowOnTheMyNewsTab() {
        // The starting state, before any edit.
        assertEquals(Arrays.asList("News", "Sport"), myNewsTabs());

        // Nobody is signed in: the introduction comes first.
        main.findViewById(R.id.button_toolbar_edit).performClick();
        // Tapping edit while signed out starts the intro screen for a result; open fails if any
        // other screen was started.
        EditMyNewsIntroActivity intro = open(main, EditMyNewsIntroActivity.class);
        ((Button) find(intro.getWindow().getDecorView(), app.getString(R.string.mynews_action))).performClick();
        // Returning the intro's result is what makes main start the editor, which the next open
        // then picks up.
        answer(intro);
        EditMyNewsActivity editor = open(main, EditMyNewsActivity.class);

        ViewPager pages = editor.findViewById(R.id.view_pager);
        // Page 1 holds the list of all topics; idle lets that page build before the list is looked
        // up.
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView all = editor.findViewById(R.id.expandable_listview_add_topics);
        // Rugby league does not appear in the list checked below, so tapping it adds no topic,
        // while Business and State of Origin are added.
        tapTopic(all, "Business");
        tapTopic(all, "Rugby league");
        tapTopic(all, "State of Origin");

        // Back to page 0, where the chosen topics are listed; the idle lets it show the topics
        // just added.
        pages.setCurrentItem(0);
        RecyclerView mine = editor.findViewById(R.id.recyclerview_my_topics);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("News", "Sport", "Business", "State of Origin"), titles(mine));
        // Sport goes, and State of Origin is dragged above Business.
        mine.getChildAt(2).findViewById(R.id.imageview_button_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the editor's first fragment being the My Topics page.
        MyTopicsFragment myTopicsPage = (MyTopicsFragment) editor.getSupportFragmentManager().getFragments().get(0);
        // After Sport is removed, the adapter positions are header 0, News 1, Business 2 and State
        // of Origin 3; moving 3 onto 2 puts State of Origin above Business.
        new SwipeToDeleteCallback(myTopicsPage).onMove(mine, mine.findViewHolderForAdapterPosition(3),
                mine.findViewHolderForAdapterPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("News", "State of Origin", "Business"), titles(mine));
        // News is locked: it has no remove button and nothing is dragged above it.
        assertEquals(View.INVISIBLE, mine.getChildAt(1).findViewById(R.id.imageview_button_remove).getVisibility());
        // Moving State of Origin from position 2 to position 1 would place it above News; the
        // check after it shows the order unchanged.
        new SwipeToDeleteCallback(myTopicsPage).onMove(mine, mine.findViewHolderForAdapterPosition(2),
                mine.findViewHolderForAdapterPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("News", "State of Origin", "Business"), titles(mine));

        // The done button is matched by its string resource; answer then hands the editor's result
        // to main, whose tabs must now follow the edited order.
        find(editor.getWindow().getDecorView(), app.getString(R.string.mynews_edit_done)).performClick();
        answer(editor);
        assertEquals(Arrays.asList("News", "State of Origin", "Business"), myNewsTabs());
    }

    @Test
    public void aTopicAddedToAListThatHadNoneComesWithItsHeaderRow() {
        // A fresh adapter with no items; passing null as the second argument is enough for
        // addItem.
        ReorderAdapter adapter = new ReorderAdapter(main, null);
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Records every inserted position one by one, so a single range of two becomes the
                // list [0, 1].
                for (int i = 0; i < itemCount; i++) {
                    inserted.add(positionStart + i);
                }
            }
        });
        // Adding a first item to an empty adapter also adds its header row: the count goes from 0
        // to 2.
        adapter.addItem(new NavItem());
        // Rows 0 and 1 are new: the list shows both, so it must be told of both.
        assertEquals(2, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1), inserted);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Row 0 is the list's header.
        for (int i = 1; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // The title is the second child of each row.
            titles.add(((TextView) row.getChildAt(1)).getText().toString());
        }
        return titles;
    }
}
