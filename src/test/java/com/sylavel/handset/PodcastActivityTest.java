/*
 * Runs the podcast screens under Robolectric against StandInServer and a podcast database cleared
 * for each test. setUp creates PodcastService and registers its binder, so the activity's bind
 * calls reach it. It also starts recording analytics hits and empties PodcastHandler.REQUESTS.
 * Tests find views by their shown text: waitForText polls texts(), which collects the trimmed text
 * of visible TextViews. tap() clicks the nearest clickable ancestor of a match, and row() climbs
 * to the matching RecyclerView row. Download actions are carried out by runStartedDownloadService,
 * which builds PodcastDownloadService from the last intent the app started it with.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ad;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylavel.handset.podcast.data.PodcastDatabaseHolder;
import com.sylavel.handset.podcast.ui.view.MiniPlayerView;
import com.sylavel.handset.podcast.ui.fragment.PlayerFragment;
import com.sylavel.handset.podcast.ui.fragment.PodcastIndexFragment;
import com.sylavel.handset.podcast.ui.service.PodcastDownloadService;
import com.sylavel.handset.podcast.ui.service.PodcastService;
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector;
import com.sylavel.handset.podcast.util.DownloadStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import standin.PodcastHandler;
import standin.StandInServer;
import testsupport.AnalyticsHits;
import testsupport.Wait;

/**
 * A 411 by 1600 dp screen, tall enough that the lists lay out more rows for find() and collect()
 * to reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class PodcastActivityTest {
    private Application app;
    /**
     * Created in setUp and destroyed in tearDown; getExoPlayer is read from it during playback
     * tests.
     */
    private ServiceController<PodcastService> service;
    /**
     * Replaced by every launch(); tearDown destroys whichever controller was launched last.
     */
    private ActivityController<PodcastActivity> activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The request log is static, so it is cleared to count only this test's requests.
        PodcastHandler.REQUESTS.clear();
        app = RuntimeEnvironment.getApplication();
        // BaseApplication sets up the analytics library in the app.
        com.adobe.mobile.Config.setContext(app);
        // Starts recording analytics hits for AnalyticsHits.with to query.
        AnalyticsHits.record();
        // Clears the tables off the main thread and blocks on get(), because Room refuses
        // clearAllTables on the main thread.
        Executors.newSingleThreadExecutor().submit(() -> PodcastDatabaseHolder.databaseFor(app).clearAllTables()).get();
        // The host binds PodcastService for the connectors; Robolectric needs its binder handed in.
        service = Robolectric.buildService(PodcastService.class).create();
        // Maps the service's component to the binder from onBind, so bindService calls for
        // PodcastService connect to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PodcastService.class),
                service.get().onBind(new Intent(app, PodcastService.class)));
    }

    @After
    public void tearDown() {
        // Null when a test fails before any launch.
        if (activity != null) {
            // Runs before service.destroy below, so the activity's bindings end before the service
            // goes away.
            activity.pause().stop().destroy();
        }
        service.destroy();
    }

    private PodcastActivity launch(Intent intent) {
        activity = Robolectric.buildActivity(PodcastActivity.class, intent).setup();
        return activity.get();
    }

    @Test
    public void browsingACategoryShowsItsChannelsInTheAppLanguage() {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        // Opens the Business category through the directory; the analytics hit it records is
        // checked below.
        tap(podcasts, "Business");

        waitForText(podcasts, "Small Biz Stories");
        assertTrue(texts(podcasts).contains("Market Close"));
        assertFalse(texts(podcasts).contains("The Morning Brief"));
        assertEquals("business", AnalyticsHits.with("pageName", "app|audio|business").get("pageinfo.section2"));
    }

    @Test
    public void openingAChannelShowsItsFeedNewestFirstAndStoresIt() {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "News");
        tap(podcasts, "Court Report");

        waitForText(podcasts, "Opening day");
        List<String> shown = texts(podcasts);
        // Index order in the collected texts stands for on-screen order, newest episode first.
        assertTrue(shown.indexOf("The verdict") < shown.indexOf("Cross-examination"));
        assertTrue(shown.indexOf("Cross-examination") < shown.indexOf("Opening day"));
        // The opened feed's episodes are stored, so this episode can be read back from the
        // database.
        assertNotNull(PodcastDatabaseHolder.databaseFor(app).episodeDao().getEpisode("court-report", "cr-202"));
    }

    @Test
    public void tappingAnEpisodeShowsItsDetail() {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "News");
        tap(podcasts, "Court Report");
        tap(podcasts, "The verdict");

        waitForText(podcasts, "Twelve days of evidence end in a verdict.");
        List<String> shown = texts(podcasts);
        // The episode length is shown as minutes and seconds.
        assertTrue(shown.contains("1:00"));
        assertTrue(shown.contains("Explicit"));
    }

    @Test
    public void playPauseAndSeekGoThroughTheServiceMiniPlayerAndSheet() throws Exception {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "News");
        tap(podcasts, "Court Report");
        tap(podcasts, "Cross-examination");
        waitForText(podcasts, "A long day on the stand.");
        // exo_play here comes from the podcast module's R class.
        podcasts.findViewById(com.sylavel.handset.podcast.R.id.exo_play).performClick();

        ad player = service.get().getExoPlayer();
        Wait.until(() -> player.q() && player.o() == Player.STATE_READY);
        assertEquals("court-report|cr-202", player.f());
        MiniPlayerView mini = podcasts.findViewById(R.id.podcast_mini_player);
        // Starting playback expands the mini player's bottom sheet.
        Wait.until(() -> BottomSheetBehavior.from(mini).getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals("Cross-examination", ((TextView) mini.findViewById(R.id.view_player_mini_title)).getText().toString());

        // Pauses through the mini player's own control, not through the episode page.
        mini.findViewById(R.id.view_player_mini).findViewById(R.id.exo_pause).performClick();
        assertFalse(player.q());

        mini.findViewById(R.id.view_player_mini_root).performClick();
        // Runs the pending fragment transaction so the player sheet exists before the search
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the first PlayerFragment among the activity's fragments; get() throws if the tap
        // opened none.
        PlayerFragment sheet = (PlayerFragment) podcasts.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayerFragment).findFirst().get();
        View sheetView = sheet.requireDialog().findViewById(R.id.fragment_player_playerview);
        assertEquals("Cross-examination", ((TextView) sheet.requireDialog().findViewById(R.id.view_player_info_title)).getText().toString());
        sheetView.findViewById(R.id.exo_play).performClick();
        assertTrue(player.q());
        // Dismissed, the sheet is no longer held by the connector it listened to.
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the connector's listener list by reflection to check the dismissed sheet was
        // removed from it.
        assertFalse(listeners(mini.getServiceConnector()).contains(sheet));

        // The playback notification pauses, and seeks by the app's skip increment; it carries the
        // media session.
        notificationAction("Pause").send();
        // Each send is delivered on the main looper, so it is idled before the player is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.q());
        // Read after the pause, so the position cannot move between the two reads.
        long before = player.E();
        notificationAction("Fast forward").send();
        shadowOf(Looper.getMainLooper()).idle();
        // One fast-forward action moves the position by 15000 ms.
        assertEquals(before + 15000, player.E());

        // Tapping the notification opens the episode.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The old activity is destroyed before the tap intent launches a fresh one.
        activity.pause().stop().destroy();
        PodcastActivity opened = launch(shadowOf(notification.contentIntent).getSavedIntent());
        waitForText(opened, "A long day on the stand.");
    }

    @Test
    public void downloadedEpisodeIsListedInTheDownloadsTabAndCanBeDeleted() {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "News");
        tap(podcasts, "Court Report");
        // The click goes to the container inside the row's download button, the view that has the
        // listener.
        row(podcasts, "The verdict").findViewById(R.id.view_channel_list_item_download_button)
                .findViewById(R.id.view_download_button_container).performClick();
        // Robolectric does not run started services by itself, so the helper runs the one the tap
        // asked for.
        runStartedDownloadService();
        Wait.until(() -> episodeStatus("court-report", "cr-203") == DownloadStatus.DOWNLOADED.getStatusValue());
        assertEquals("Court Report", AnalyticsHits.with("pev2", "AMACTION:audio.download").get("audio.channel"));

        // Two backs return from the channel to the podcasts index.
        podcasts.getOnBackPressedDispatcher().onBackPressed();
        podcasts.getOnBackPressedDispatcher().onBackPressed();
        // Tab 2 of the index lists downloads.
        swipeToTab(podcasts, 2);
        Wait.until(() -> texts(indexTab(podcasts, 2)).contains("The verdict"));
        View downloaded = row(podcasts, "The verdict");
        assertEquals("Court Report", ((TextView) downloaded.findViewById(R.id.view_channel_list_item_downloaded_channel_title)).getText().toString());

        downloaded.findViewById(R.id.view_channel_list_item_downloaded_delete_button)
                .findViewById(R.id.view_download_button_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete is carried out by the download service too, so it is run again.
        runStartedDownloadService();
        Wait.until(() -> episodeStatus("court-report", "cr-203") == DownloadStatus.NOT_DOWNLOADED.getStatusValue());
        // The downloads tab drops the row once the stored status changes.
        Wait.until(() -> !texts(indexTab(podcasts, 2)).contains("The verdict"));
    }

    @Test
    public void pushWithAFeedAddressOpensThatChannel() {
        // As NotificationBuilder builds it for a push carrying "podcast_rss".
        Intent push = new Intent(app, PodcastActivity.class)
                .putExtra("link_slug", StandInServer.BASE_URL + "podcast/rss/court-report");
        // The feed address in "link_slug" opens that channel directly.
        PodcastActivity podcasts = launch(push);

        waitForText(podcasts, "Cross-examination");
        assertTrue(texts(podcasts).contains("Court Report"));
    }

    @Test
    public void pushWithACategoryOpensThatCategory() {
        // As NotificationBuilder builds it for a push carrying "podcasts".
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class).putExtra("link_slug", "culture"));

        // A category slug opens that category's channel list.
        waitForText(podcasts, "Book Club");
        assertFalse(texts(podcasts).contains("Market Close"));
    }

    @Test
    public void storedFeedIsReusedWithinTheHour() {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "Business");
        tap(podcasts, "Small Biz Stories");
        waitForText(podcasts, "The bakery");
        podcasts.getOnBackPressedDispatcher().onBackPressed();
        // Reopening the same channel shortly after it was loaded.
        tap(podcasts, "Small Biz Stories");
        waitForText(podcasts, "The bakery");

        // Only one request for the feed reached the server, so the second open used the stored
        // feed.
        assertEquals(1, PodcastHandler.REQUESTS.stream().filter(r -> r.equals("GET /podcast/rss/small-biz")).count());
    }

    @Test
    public void channelWhoseFeedFailsShowsTheError() {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "Culture");
        tap(podcasts, "Old Time Radio");

        // The channel's feed fails to load, and the page shows the loading error text.
        waitForText(podcasts, app.getString(R.string.podcast_loading_error));
    }

    @Test
    public void episodeThatCannotBeFetchedStopsWithAMessage() {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "News");
        tap(podcasts, "Court Report");
        tap(podcasts, "Opening day");
        waitForText(podcasts, "The case in brief.");
        podcasts.findViewById(R.id.exo_play).performClick();

        // Playback of an episode that cannot be fetched ends with a toast of the playback error
        // text.
        Wait.until(() -> app.getString(R.string.podcast_playback_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(service.get().getExoPlayer().q());
    }

    @Test
    public void followedChannelIsSavedAndStaysFollowedWhenTheDirectoryReloads() {
        PodcastActivity podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "Business");
        // Follows the channel by clicking its save icon.
        row(podcasts, "Market Close").findViewById(R.id.saveIcon).performClick();
        // Destroying the activity means the relaunch rebuilds the directory from saved state.
        activity.pause().stop().destroy();

        podcasts = launch(new Intent(app, PodcastActivity.class));
        tap(podcasts, "Business");
        // An effectively final copy for the lambdas, since podcasts is reassigned above.
        PodcastActivity reloaded = podcasts;
        Wait.until(() -> row(reloaded, "Market Close").findViewById(R.id.saveIcon).isSelected());
        assertFalse(row(reloaded, "Small Biz Stories").findViewById(R.id.saveIcon).isSelected());
        podcasts.getOnBackPressedDispatcher().onBackPressed();
        swipeToTab(podcasts, 1);
        // Tab 1 shows exactly the followed channel: its title, description and episode count.
        Wait.until(() -> texts(indexTab(reloaded, 1)).equals(Arrays.asList("Market Close",
                "What moved the markets today.", "3 Episodes")));
    }

    /** Swipes the podcasts index to a tab. */
    /** The playback listeners a connector holds. */
    private static List<?> listeners(PodcastServiceConnector connector) throws Exception {
        // The connector's "listeners" field holds an object whose own "listeners" field is the
        // List; renaming either throws NoSuchFieldException.
        Field field = PodcastServiceConnector.class.getDeclaredField("listeners");
        field.setAccessible(true);
        Object list = field.get(connector);
        Field inner = list.getClass().getDeclaredField("listeners");
        inner.setAccessible(true);
        return (List<?>) inner.get(list);
    }

    private static void swipeToTab(PodcastActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.fragment_podcasts_index_view_pager);
        // No smooth scroll, so the tab switches at once.
        pager.setCurrentItem(tab, false);
    }

    /** The view of a tab of the podcasts index. */
    private static View indexTab(PodcastActivity activity, int tab) {
        // The index lives inside the nav host; the index is taken to be its primary navigation
        // fragment.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.podcast_nav_host);
        PodcastIndexFragment index = (PodcastIndexFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Throws if the tab index is out of range or that tab's view has not been created yet.
        return index.getFragments().get(tab).requireView();
    }

    private int episodeStatus(String channelId, String episodeId) {
        // Throws NullPointerException if the episode was never stored.
        return PodcastDatabaseHolder.databaseFor(app).episodeDao().getEpisode(channelId, episodeId).getDownloadStatus();
    }

    /** Runs the download service with the last action the app started it with, as the host would. */
    private void runStartedDownloadService() {
        Intent started = null;
        // getNextStartedService removes each intent it returns, so the loop drains the queue and
        // keeps the last download-service intent.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            // getComponent() returns null for an intent without an explicit component, and this
            // line would then throw.
            if (PodcastDownloadService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull(started);
        // Builds a fresh service with that intent and runs one command, with flags 0 and start id
        // 1.
        Robolectric.buildService(PodcastDownloadService.class, started).create().startCommand(0, 1);
    }

    /** The list row that shows text, once it shows, or null. */
    static View row(PodcastActivity activity, String text) {
        waitForText(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs until the parent is a RecyclerView, giving the row itself; the result is null if
        // the text sits outside any RecyclerView.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private PendingIntent notificationAction(String title) {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The playback notification must carry a media session token.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        // Picks the action whose title equals the given text; get() throws if there is none.
        return Arrays.stream(notification.actions).filter(a -> title.contentEquals(a.title)).findFirst().get().actionIntent;
    }

    static void waitForText(PodcastActivity activity, String text) {
        Wait.until(() -> texts(activity).contains(text));
    }

    /** Taps the view showing text (or the nearest parent that takes taps), once it shows. */
    static void tap(PodcastActivity activity, String text) {
        waitForText(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs to the first ancestor with a click listener; if none has one, the cast fails at
        // the top of the view tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Hidden or gone subtrees are skipped, so only visible text matches; the search is depth
        // first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Compares the trimmed text for exact equality, and the first match found wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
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

    static List<String> texts(PodcastActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Uses the same visibility rule as find(), so texts() and tap() agree on what is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the others are trimmed, matching how find() compares.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
