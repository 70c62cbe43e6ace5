/*
 * Hosts NewsstandFragment in a bare FragmentActivity under Robolectric, with NewsMagService built
 * by hand. That service is registered as the binder bindService returns, so the fragment and the
 * test work on the same instance. Issue lists, covers and issue files come from StandInServer.
 * Work that finishes on other threads is awaited with Wait.until. Each test reads its outcome from
 * MainIssueView, the service's lists and counters, the library grid, the popups or the broadcasts
 * sent.
 */
package com.dorvinor.library.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.dorvinor.library.AppConfig;
import com.dorvinor.library.R;
import com.dorvinor.library.media.CacheDirs;
import com.dorvinor.library.media.ImageCache;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.service.BaseDownloadService;
import com.dorvinor.library.service.NewsMagService;
import com.dorvinor.library.settings.ReaderSettings;
import com.dorvinor.library.views.MainIssueView;
import com.dorvinor.smediapdf.activities.PdfActivity;
import com.melviza.zhao.prefs.AppPrefs;
import com.melviza.zhao.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Date;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class NewsstandFragmentTest {
    private NewsMagService service;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.baseUrl = StandInServer.BASE_URL + "edition/";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The host starts the bound service; Robolectric hands its binder to bindService.
        service = Robolectric.buildService(NewsMagService.class).create().get();
        // Robolectric returns this binder for any bindService to NewsMagService, so the fragment's
        // connection gets the very service the test calls.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewsMagService.class), service.onBind(null));
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // As MainActivity opens the Edition tab.
        MagazineFragment.paperId = app.getResources().getInteger(com.sylavel.handset.R.integer.smedia_masthead_reference_number);
        // commitNow adds and starts the fragment at once, so its views exist as soon as setUp
        // returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsstandFragment.newInstance()).commitNow();
    }

    private MainIssueView mainIssue() {
        return (MainIssueView) activity.findViewById(R.id.mainissue);
    }

    @Test
    public void showsLatestAndBackIssuesAndDownloadsTheLatest() {
        // The main issue appears once the service's refresh has finished. The server lists this
        // issue as the latest, two back issues and one magazine.
        Wait.until(() -> mainIssue().getIssue() != null);
        assertEquals("1_20261215", mainIssue().getIssue().getId());
        assertEquals(2, service.getBackIssues().size());
        assertEquals(1, service.getMagazines().size());
        // The issue's cover comes from the stand-in into the image cache, which the view shows it from.
        Wait.until(() -> ImageCache.getCachedImage(mainIssue().getIssue().getThumbnailUrl()) != null);

        // Clicking an issue that is not downloaded starts its download. Child 3 of the view is the
        // label, which must read Read once the download ends. A full-text search of downloaded
        // issues then finds a word in it.
        mainIssue().performClick();
        // The label follows the status on the main thread.
        Wait.until(() -> mainIssue().getIssue().getStatus() == Article.DownloadStatus.goodToRead
                && "Read".contentEquals(((TextView) mainIssue().getChildAt(3)).getText()));
        assertTrue(service.findDownloadedArticles("harbour").size() > 0);
    }

    @Test
    public void aMissingIssueFileLeavesTheIssueAvailable() {
        Wait.until(() -> mainIssue().getIssue() != null);
        // The server has no file for this issue, so its download must fall back to available. The
        // wait also needs more than one broadcast to have been sent.
        Article missing = Article.findByArticleId(service.getAllIssues(), "1_20261213");
        service.download(missing);
        Wait.until(() -> missing.getStatus() == Article.DownloadStatus.available
                && shadowOf(activity.getApplication()).getBroadcastIntents().size() > 1);
    }

    @Test
    public void aLibrarySearchBeforeAnyDownloadFindsNothing() {
        Wait.until(() -> mainIssue().getIssue() != null);
        // Nothing is downloaded yet, so the search popup shows the no-result message.
        EditText field = activity.findViewById(R.id.et_search_field);
        field.setText("harbour");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView message = (TextView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("No result found for \"harbour\"", message.getText().toString());
    }

    /**
     * Downloads the main issue and returns it once it is goodToRead. The tests below use it when
     * they need a file on disk.
     */
    private Article downloadLatest() {
        Wait.until(() -> mainIssue().getIssue() != null);
        mainIssue().performClick();
        Wait.until(() -> mainIssue().getIssue().getStatus() == Article.DownloadStatus.goodToRead);
        return mainIssue().getIssue();
    }

    @Test
    public void readingADownloadedIssueOpensTheReader() {
        downloadLatest();
        // A second click on a downloaded issue opens the reader. is_for_search_library is read
        // with a default of true, so false shows the extra was put in.
        mainIssue().performClick();
        Intent reader = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1_20261215", reader.getStringExtra("file_key"));
        assertEquals("1_20261215", reader.getStringExtra("newsfeed_id"));
        assertEquals("Tuesday 15 December 2026", reader.getStringExtra("date_info"));
        assertFalse(reader.getBooleanExtra("is_for_search_library", true));
    }

    @Test
    public void issuesAreDeletedAfterTheDaysTheSettingsGive() {
        Article latest = downloadLatest();
        // Three days are kept. The date saved under the issue's id is the one the age check reads:
        // two days old survives deleteOldIssues, four days old does not.
        new ReaderSettings(activity).setAutoDeleteDays(3);
        AppPrefs prefs = AppPrefs.getInstance(activity.getApplicationContext());
        long day = 24L * 60 * 60 * 1000;
        prefs.saveString(latest.getId(), DateUtils.format2(new Date(System.currentTimeMillis() - 2 * day), DateUtils.isoDateFormat));
        service.deleteOldIssues();
        assertEquals(Article.DownloadStatus.goodToRead, latest.getStatus());

        prefs.saveString(latest.getId(), DateUtils.format2(new Date(System.currentTimeMillis() - 4 * day), DateUtils.isoDateFormat));
        // This time deletion goes through refresh, whose work ends off the test thread, hence the
        // wait. The issue's image file under the archive dir must be gone afterward.
        service.refresh();
        Wait.until(() -> latest.getStatus() == Article.DownloadStatus.available);
        assertFalse(new File(CacheDirs.getArchiveDir() + latest.getImagePath()).exists());
    }

    @Test
    public void anAutoUpdateAlarmIsHandledOnceAfterTheScreenWasPausedAndResumed() {
        NewsstandFragment newsstand = (NewsstandFragment) activity.getSupportFragmentManager().getFragments().get(0);
        int[] alarms = {0};
        // The fragment's receiver is swapped for a counter before the pause and resume rounds, so
        // registrations made on resume use the counter. Two rounds must leave one registration, so
        // the single broadcast counts once.
        newsstand.alarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                alarms[0]++;
            }
        };
        controller.pause().resume();
        controller.pause().resume();

        activity.sendBroadcast(new Intent("ALARM_FROM_AUTO_UPDATE"));
        // Idling the main looper delivers the broadcast to the registered receivers.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, alarms[0]);
    }

    @Test
    public void aFinishedDownloadFreesItsSlot() {
        // activeDownloads is static and shared across tests, so the check compares it with its
        // value from before, not with zero.
        int before = BaseDownloadService.activeDownloads.get();
        downloadLatest();
        assertEquals(before, BaseDownloadService.activeDownloads.get());
    }

    @Test
    public void grantingStorageBeforeTheIssuesLoadThenShowsThem() {
        // With auto-download on, a grant for request code 1 must load the issues, even though it
        // comes before they are shown.
        new ReaderSettings(activity).setAutoDownload(true);
        NewsstandFragment newsstand = (NewsstandFragment) activity.getSupportFragmentManager().getFragments().get(0);
        newsstand.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Wait.until(() -> mainIssue().getIssue() != null);
        assertEquals("1_20261215", mainIssue().getIssue().getId());
    }

    @Test
    public void aRecycledLibraryRowShowsItsOwnIssue() {
        downloadLatest();
        Article older = Article.findByArticleId(service.getAllIssues(), "1_20261214");
        service.download(older);
        Wait.until(() -> older.getStatus() == Article.DownloadStatus.goodToRead);
        activity.findViewById(R.id.library_btn).performClick();
        GridView library = activity.findViewById(R.id.libraryissuelist);
        // Once both issues are downloaded, the library grid shows two rows.
        Wait.until(() -> library.getChildCount() == 2);
        View row = library.getChildAt(0);
        MainIssueView shown = row.findViewById(R.id.libraryissue);
        Wait.until(() -> shown.getIssue() != null);
        Article first = shown.getIssue();
        // The grid hands the row back for the other issue, as it does when the row scrolls away.
        library.getAdapter().getView(1, row, library);
        Wait.until(() -> shown.getIssue() != first);
        first.notifyChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown.getIssue() != first);
    }
}
