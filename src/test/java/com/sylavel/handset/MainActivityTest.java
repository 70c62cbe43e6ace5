/*
 * Tests the main screen: the My News home feed, the section error page, the bottom tabs, the Watch
 * grid, the layout a subscriber sees, the offline bar, the drawer items and the web page. setUp
 * runs the splash and builds MainActivity from the intent the splash chose, with onboarding marked
 * as shown. The helpers content and rows read the current fragment and its list, later finds the
 * My News card's button, and tapDrawerItem clicks drawer rows by title. connectivityChanged
 * delivers connectivity broadcasts to the activity's receivers. Several tests force layout with
 * fixed sizes, because RecyclerView only creates views for rows that fit on screen.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.fragment.ContentGridFragment;
import com.sylavel.handset.fragment.NavigationDrawerFragment;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.fragment.SavedArticlesFragment;
import com.sylavel.handset.fragment.SectionFragment;
import com.sylavel.handset.fragment.SectionFragment2;
import com.sylavel.handset.fragment.SectionHolderFragment;
import com.sylavel.handset.fragment.WebViewFragment;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.module.comics.activity.ComicsChooserActivity;
import com.sylavel.api.article.PrerollAdsVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import standin.AuthHandler;
import testsupport.Wait;

/** The main screen: drawer, bottom tabs, section feeds, the Watch grid and the offline bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // State is reset and onboarding marked as shown before the splash runs, so the splash's
        // choice of next screen sees both.
        SplashScreenActivityTest.freshStart(app);
        PreferenceHelper.setOnboardingShown(app);
        Intent main = SplashScreenActivityTest.nextScreen(
                Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        activity = controller.get();
        // Runs the work posted while MainActivity started, so the home content and the drawer are
        // in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment content() {
        // Whatever fragment currently fills the main container; tabs and drawer items replace it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
    }

    private RecyclerView rows(Fragment fragment) {
        return fragment.getView().findViewById(R.id.section_recycler);
    }

    /** The My News card's "Later" button among the laid-out rows of a section, if shown. */
    private View later(SectionFragment section) {
        RecyclerView list = rows(section);
        // A height of 20000 lays out every row as a child; at screen height, rows below the fold
        // would have no view, and the button could be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        // Returns the first row that has the button, or null when no laid-out row has it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View later = list.getChildAt(i).findViewById(R.id.button_mynews_later);
            if (later != null) {
                return later;
            }
        }
        return null;
    }

    @Test
    public void myNewsHomeListsTheSectionFromTheStandInAndRefreshes() throws Exception {
        SectionHolderFragment home = (SectionHolderFragment) content();
        ViewPager pager = home.getView().findViewById(R.id.viewpager_sections);
        // instantiateItem returns the pager's fragment for page 0, the first section.
        SectionFragment news = (SectionFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 0);
        // The section loads asynchronously, and its adapter is only set once the data has arrived.
        Wait.until(() -> rows(news).getAdapter() != null);
        RecyclerView.Adapter<?> loaded = rows(news).getAdapter();
        // news.json's five distinct stories, and the weather row and My News card the remote config
        // places among them.
        assertEquals(7, loaded.getItemCount());
        // "Later" takes the My News card away, wherever the breaking story above moved it to.
        Wait.until(() -> later(news) != null && later(news).hasOnClickListeners());
        later(news).performClick();
        // The adapter drops the card at once: 7 becomes 6.
        assertEquals(6, loaded.getItemCount());
        // A layout starts the row's removal, which is over a moment later.
        later(news);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the removal has run, no laid-out row carries the button.
        assertNull(later(news));

        // Pull to refresh (the layout's own pull gesture calls its listener) loads the section again.
        SwipeRefreshLayout swipe = news.getView().findViewById(R.id.section_swipeToRefresh);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout's listener field is private, so it is read by reflection and called
        // directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh installs a new adapter, so the test waits until the adapter differs from the
        // one loaded first.
        Wait.until(() -> rows(news).getAdapter() != loaded);
        // The refresh also turns off the refreshing indicator that was set above.
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void sectionTheServerLacksShowsTheErrorPage() {
        // The stand-in has no "local" section document.
        tapDrawerItem("Local");
        // The drawer tap replaced the home with this section, so the container now holds a
        // SectionFragment.
        SectionFragment local = (SectionFragment) content();
        // Loading fails asynchronously, so the test waits for the error title to exist.
        Wait.until(() -> local.getView().findViewById(R.id.section_error_title) != null);
        TextView title = local.getView().findViewById(R.id.section_error_title);
        assertEquals(app.getString(R.string.section_error_title_general), title.getText().toString());
    }

    @Test
    public void sectionRecreatedBeforeAnyConfigShowsTheErrorPage() {
        // As the fragment manager recreates a section, from its slug alone, while no config is held.
        RemoteConfig.getInstance(app).reset();
        SectionFragment news = new SectionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("bundle_key_slug", "news");
        news.setArguments(arguments);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow creates the fragment's view synchronously, so the error title can be read on
        // the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        TextView title = news.getView().findViewById(R.id.section_error_title);
        assertEquals(app.getString(R.string.section_error_title_general), title.getText().toString());

        // Going away and back with refreshes due, and the retry button, leave the error page up.
        SectionFragment2.needsRefresh = true;
        host.pause().stop().start().resume();
        ((ViewGroup) title.getParent()).getChildAt(2).performClick();
        SectionFragment2.needsRefresh = false;
        // The error page stays visible after both the lifecycle round and the retry.
        assertEquals(View.VISIBLE, ((View) title.getParent()).getVisibility());
    }

    @Test
    public void bottomTabsSwitchTheContent() {
        ViewGroup tabs = activity.findViewById(R.id.bottom_navbar);
        assertTrue(content() instanceof SectionHolderFragment);

        // Tabs are read by index: 0 home, 1 today's paper, 2 saved articles, 3 podcasts.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Today's paper asks a reader without a subscription to sign in first.
        assertTrue(content() instanceof RoadblockFragment);

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof SavedArticlesFragment);

        tabs.getChildAt(3).performClick();
        // The podcasts tab starts an activity instead of replacing the content, so no idle is
        // needed before the check.
        assertEquals(PodcastActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof SectionHolderFragment);
    }

    @Test
    public void watchGridListsTheVideosAndPlaysOne() {
        // The Watch sections come from the config that the splash loaded in setUp.
        AppConfig config = (AppConfig) RemoteConfig.getInstance(app).getConfig(AppConfig.class);
        // The Watch pages: the watch sections, each a grid of videos.
        SectionHolderFragment watch = SectionHolderFragment.newInstance(config.getWatchSections(),
                new SectionHolderFragment.AdPagerAdapterFactory());
        // The Watch holder is swapped into the main container by hand, with commitNow so its pager
        // exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_main_container, watch).commitNow();
        ViewPager pager = watch.getView().findViewById(R.id.viewpager_sections);
        ContentGridFragment grid = (ContentGridFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 0);
        // The grid loads asynchronously; a set adapter means its data has arrived.
        Wait.until(() -> rows(grid).getAdapter() != null);

        RecyclerView list = rows(grid);
        // video.json: four videos; its ad and empty entries are left out.
        assertEquals(4, list.getAdapter().getItemCount());
        // An explicit 720 by 2000 layout creates the cell views that the checks read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        View first = list.getChildAt(0);
        assertEquals("HARBOUR FERRY TIMETABLE CHANGES EXPLAINED",
                ((TextView) first.findViewById(R.id.video_cell_title)).getText().toString());
        // Tapping the first video cell starts the video player with preroll ads.
        first.findViewById(R.id.video_cell).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrerollAdsVideoActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void subscriberSeesTheFeedAboveTheTabBarWithoutTheAdBanner() {
        // bob is made a subscriber before signing in, so the sign-in gives him a subscription.
        AuthHandler.SUBSCRIBERS.add("auth0|bob");
        AppStart.signIn("bob");
        // Lets the main screen apply the new session before layout.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(R.id.bottom_ads_container).getRootView();
        // An explicit layout of 720 by 1280, so that view positions and heights are real numbers.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        assertEquals(View.GONE, activity.findViewById(R.id.bottom_ads_container).getVisibility());
        View tabs = activity.findViewById(R.id.bottom_navbar);
        View content = activity.findViewById(R.id.layout_main_container);
        // The tab bar's bottom edge equals its parent's height, so nothing, including the hidden
        // ad banner, sits below it.
        assertEquals(((View) tabs.getParent()).getHeight(), tabs.getBottom());
        // The content still gets space above the tab bar.
        assertTrue(content.getHeight() > 0);
    }

    /**
     * Android hands a receiver the context it was registered with (here the activity); Robolectric
     * hands it its base context, so the broadcast is delivered here as the device would.
     */
    private void connectivityChanged(boolean connected) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Only receivers for the connectivity action registered with the activity's base
            // context are called, and the activity itself is passed as their context.
            if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    && wrapper.getContext() == activity.getBaseContext()) {
                wrapper.getBroadcastReceiver().onReceive(activity, intent);
            }
        }
        // Runs whatever the receivers posted, so the bar's visibility is up to date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineBarShowsWhileTheConnectionIsLost() {
        connectivityChanged(false);
        View bar = findText(activity.getWindow().getDecorView(), app.getString(R.string.dialog_msg_no_connection));
        // The bar must exist and be shown: a view that exists but is hidden fails.
        assertTrue(bar != null && bar.isShown());

        connectivityChanged(true);
        View gone = findText(activity.getWindow().getDecorView(), app.getString(R.string.dialog_msg_no_connection));
        // Once back online, the bar may be gone from the tree or simply hidden.
        assertTrue(gone == null || !gone.isShown());
    }

    private static View findText(View view, String text) {
        // contentEquals compares CharSequence content, so styled text matches too; the first match
        // in depth-first order is returned, or null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a drawer row by its title, opening its group first when it is a child. */
    private void tapDrawerItem(String title) {
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        ExpandableListView list = (ExpandableListView) drawer.getView();
        // Groups are checked before their children, so a group and a child with the same title
        // resolve to the group.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            NavItem group = (NavItem) list.getExpandableListAdapter().getGroup(g);
            if (title.equals(group.title)) {
                // The packed group position is turned into the list's flat position, which is what
                // performItemClick takes.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            // A group with a null child list is skipped.
            for (int c = 0; group.items != null && c < group.items.size(); c++) {
                if (title.equals(group.items.get(c).title)) {
                    // Expanding first is required: a collapsed group's children have no flat
                    // position.
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Fails when no group or child has the title.
        throw new AssertionError("no drawer item " + title);
    }

    private Intent started() {
        // Each call consumes one started intent, so the checks below read the starts in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theWebPageStaysOnePageAndLoadsItsAddressAgainWhenTurned() {
        tapDrawerItem("Contact us");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating the activity stands for a rotation, and the check is that this does not add a
        // second WebViewFragment.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, page.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof WebViewFragment).count());
        WebView webView = page.get().findViewById(R.id.webViewMainContent);
        // The recreated page loads its address again.
        assertEquals("https://www.ncmercury.example/contact", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void drawerItemsOpenTheirTargets() {
        tapDrawerItem("Settings");
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        tapDrawerItem("Podcasts");
        assertEquals(PodcastActivity.class.getName(), started().getComponent().getClassName());
        tapDrawerItem("Comics");
        // The comics item starts the comics chooser.
        assertEquals(ComicsChooserActivity.class.getName(), started().getComponent().getClassName());
        tapDrawerItem("Medal tally");
        assertEquals(OlympicActivity.class.getName(), started().getComponent().getClassName());
        tapDrawerItem("Classifieds");
        // Classifieds opens its address through the intent's data rather than an activity of this
        // app.
        assertEquals(Uri.parse("https://www.ncmercury.example/classifieds"), started().getData());
        // The digital edition app is not installed: its store page opens.
        tapDrawerItem("Digital edition");
        assertEquals(Uri.parse("market://details?id=com.dorvinor.newspaper.ncmercury.edition"), started().getData());
        // A premium item goes through the roadblock for a reader without a subscription.
        tapDrawerItem("Puzzles");
        Intent roadblock = started();
        assertEquals(RoadblockActivity.class.getName(), roadblock.getComponent().getClassName());
        // The drawer's premium item uses roadblock type 4, while the games screen's card uses 1.
        assertEquals(4, roadblock.getIntExtra("extra_roadblock_type", 0));
        // The header asks a signed-out reader to log in.
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        ((ExpandableListView) drawer.getView()).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // A section replaces the home with its feed.
        tapDrawerItem("Business");
        assertTrue(content() instanceof SectionFragment);
        // A drawer section leaves no bottom tab selected, which the bar reports as -1.
        assertEquals(-1, ((com.sylavel.handset.view.BottomNavigationBar) activity.findViewById(R.id.bottom_navbar))
                .getSelectedPosition());

        // The web page item opens the in-app web page, which loads its address.
        tapDrawerItem("Contact us");
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page is built from the started intent and must load the item's address and show
        // its title.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = page.findViewById(R.id.webViewMainContent);
        assertEquals("https://www.ncmercury.example/contact", shadowOf(webView).getLastLoadedUrl());
        assertTrue(findText(page.getWindow().getDecorView(), "Contact us") != null);
    }
}
