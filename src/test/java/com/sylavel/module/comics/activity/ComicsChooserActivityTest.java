/*
 * Drives the comics chooser and viewer activities under Robolectric against StandInServer, whose
 * ComicsHandler records the paths it is asked for. setUp resets two static holders and that
 * request log. startChooser opens the chooser with a listener that collects reported names into
 * tracked, then waits on the main looper for its list. The helpers read the chooser's two-cell
 * rows and the viewer's title and strip dates, and open the viewer from the intent the chooser
 * starts. Tests cover today's feed, tapping into the viewer, stepping back a day, a day without a
 * feed, and a failed feed.
 */
package com.sylavel.module.comics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.ncmercury.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.module.comics.api.ComicsApiClient;
import com.sylavel.module.comics.events.ComicsEventBus;
import com.sylavel.module.comics.view.ComicsViewPager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.ComicsHandler;
import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ComicsChooserActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> tracked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Built once a process, these would keep the first test's application, and with it the
        // feed answers cached in its folder: each test starts without them.
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        clearStatic(ComicsApiClient.class, "service");
        // Cleared so each contains check below sees only this test's requests.
        ComicsHandler.REQUESTS.clear();
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDown() {
        // Undoes the folder set by the failed-feed test, so later tests get the feed again.
        System.clearProperty("stubs.dir");
    }

    /** Starts the chooser as the drawer does and waits for its list. */
    private ComicsChooserActivity startChooser() {
        Intent intent = ComicsChooserActivity.createIntent(app, "Comics",
                R.style.Theme_AppCompat_Light_NoActionBar, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
        ComicsEventBus.setListener(name -> {
            tracked.add(name);
            return null;
        });
        ComicsChooserActivity chooser = Robolectric.buildActivity(ComicsChooserActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerViewComicsChooser);
        // Waits for the adapter and at least one laid-out row, as the feed answer arrives on
        // another thread.
        Wait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return chooser;
    }

    /** The names in the chooser's cells, row by row, leaving out the empty cells. */
    private static List<String> titles(ComicsChooserActivity chooser) {
        RecyclerView list = chooser.findViewById(R.id.recyclerViewComicsChooser);
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < list.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) list.getChildAt(row);
            for (int i = 0; i < cells.getChildCount(); i++) {
                // Each row holds two cells; with an odd count, such as five comics, the last row's
                // second cell is not visible and is left out.
                if (cells.getChildAt(i).getVisibility() == View.VISIBLE) {
                    titles.add(((TextView) cells.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString());
                }
            }
        }
        return titles;
    }

    private static View cell(ComicsChooserActivity chooser, int position) {
        RecyclerView list = chooser.findViewById(R.id.recyclerViewComicsChooser);
        // Two cells per row: position 3 is row 1, second cell; position 1 is row 0, second cell.
        return ((ViewGroup) list.getChildAt(position / 2)).getChildAt(position % 2);
    }

    /** Opens the viewer with the intent the chooser starts and waits for its strips. */
    private static ComicsActivity open(Intent intent) {
        ComicsActivity viewer = Robolectric.buildActivity(ComicsActivity.class, intent).setup().get();
        ComicsViewPager pager = viewer.findViewById(R.id.viewPagerComics);
        Wait.until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return viewer;
    }

    private static String title(ComicsActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.textViewTitle)).getText().toString();
    }

    /** The dates the strip pages on hand show, bundled strips (no date) left out. */
    private static List<String> dates(ComicsActivity viewer) {
        ComicsViewPager pager = viewer.findViewById(R.id.viewPagerComics);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            CharSequence date = ((TextView) pager.getChildAt(i).findViewById(R.id.textViewDate)).getText();
            // Several pages on hand can show the same date, so each date is kept once, in page
            // order.
            if (date.length() > 0 && !dates.contains(date.toString())) {
                dates.add(date.toString());
            }
        }
        return dates;
    }

    @Test
    public void listsTodaysSupportedComicsThenTheBundledOnes() {
        ComicsChooserActivity chooser = startChooser();

        assertEquals(List.of("Calvin and Hobbes", "Dilbert", "Garfield", "Mark Knight", "Valdman's View"), titles(chooser));
        assertEquals("Comics", chooser.getSupportActionBar().getTitle());
        assertEquals(View.GONE, chooser.findViewById(R.id.progressBarLoading).getVisibility());
        assertTrue(ComicsHandler.REQUESTS.contains("/feeds/today.json"));
    }

    /** Drawn as on a device, where a picture decodes into a bitmap Fresco hands on to reuse. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingAComicOpensTheViewerThereAndSwipesThroughStrips() {
        ComicsChooserActivity chooser = startChooser();
        // Position 1 is Dilbert, the second title in the list.
        cell(chooser, 1).performClick();
        // The intent the chooser started, handed to the viewer as it would be on a device.
        ComicsActivity viewer = open(shadowOf(chooser).getNextStartedActivity());
        ComicsViewPager pager = viewer.findViewById(R.id.viewPagerComics);

        // The viewer opens at the tapped position.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Dilbert", title(viewer));
        assertEquals(List.of("2024-05-03"), dates(viewer));
        // The strip's picture arrives from the stand-in and shows.
        SimpleDraweeView strip = pager.getChildAt(0).findViewById(R.id.imageViewStrip);
        Wait.until(strip.getHierarchy()::hasImage);

        pager.setCurrentItem(3);
        assertEquals("Mark Knight", title(viewer));
        // tracked holds Dilbert from the opening and Mark Knight from the swipe, in that order.
        assertEquals(List.of("Dilbert", "Mark Knight"), tracked);
    }

    @Test
    public void previousDayLoadsThatDaysStrips() {
        // Opened straight at position 2, without the chooser.
        ComicsActivity viewer = open(ComicsActivity.Companion.createIntent(app, 2, R.style.Theme_AppCompat_Light_NoActionBar));
        assertEquals(List.of("2024-05-03"), dates(viewer));

        shadowOf(viewer).clickMenuItem(R.id.menuComicsPreviousDay);
        Wait.until(() -> dates(viewer).equals(List.of("2024-05-02")));
        ComicsViewPager pager = viewer.findViewById(R.id.viewPagerComics);
        // The previous day keeps the pager at the same position, 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Garfield", title(viewer));
        assertTrue(ComicsHandler.REQUESTS.contains("/feeds/2024/05/02.json"));
    }

    @Test
    public void aDayWithNoFeedLeavesTheBundledComics() {
        ComicsActivity viewer = open(ComicsActivity.Companion.createIntent(app, 2, R.style.Theme_AppCompat_Light_NoActionBar));
        // Two steps back reach 2024-05-01; each step is waited on until the pager shows that day's
        // date.
        for (String day : List.of("2024-05-02", "2024-05-01")) {
            shadowOf(viewer).clickMenuItem(R.id.menuComicsPreviousDay);
            Wait.until(() -> dates(viewer).equals(List.of(day)));
        }

        shadowOf(viewer).clickMenuItem(R.id.menuComicsPreviousDay);
        ComicsViewPager pager = viewer.findViewById(R.id.viewPagerComics);
        // A third step asks for 2024-04-30; with no feed that day, the pager is left with only the
        // two bundled comics.
        Wait.until(() -> pager.getAdapter().getCount() == 2);
        assertTrue(ComicsHandler.REQUESTS.contains("/feeds/2024/04/30.json"));
        // Position 1 of those two is Valdman's View.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Valdman's View", title(viewer));
    }

    @Test
    public void whenTheFeedFailsTheBundledComicsAreListed() throws Exception {
        // A new empty folder as stubs.dir leaves the server without the feed, so the feed fails.
        System.setProperty("stubs.dir", Files.createTempDirectory("no-comics").toString());

        ComicsChooserActivity chooser = startChooser();

        // Only the two bundled comics remain, so position 1 now opens Valdman's View.
        assertEquals(List.of("Mark Knight", "Valdman's View"), titles(chooser));
        cell(chooser, 1).performClick();
        assertEquals("Valdman's View", title(open(shadowOf(chooser).getNextStartedActivity())));
    }
}
