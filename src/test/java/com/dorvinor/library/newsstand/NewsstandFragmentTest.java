package com.dorvinor.library.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.dorvinor.library.AppConfig;
import com.dorvinor.library.R;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.service.NewsMagService;
import com.dorvinor.library.views.MainIssueView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class NewsstandFragmentTest {
    private NewsMagService service;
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
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewsMagService.class), service.onBind(null));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As MainActivity opens the Edition tab.
        MagazineFragment.paperId = app.getResources().getInteger(com.sylavel.handset.R.integer.smedia_masthead_reference_number);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsstandFragment.newInstance()).commitNow();
    }

    private MainIssueView mainIssue() {
        return (MainIssueView) activity.findViewById(R.id.mainissue);
    }

    @Test
    public void showsLatestAndBackIssuesAndDownloadsTheLatest() {
        Wait.until(() -> mainIssue().getIssue() != null);
        assertEquals("1_20261215", mainIssue().getIssue().getId());
        assertEquals(2, service.getBackIssues().size());
        assertEquals(1, service.getMagazines().size());

        mainIssue().performClick();
        Wait.until(() -> mainIssue().getIssue().getStatus() == Article.DownloadStatus.goodToRead);
        assertEquals("Read", ((TextView) mainIssue().getChildAt(3)).getText().toString());
        assertTrue(service.findDownloadedArticles("harbour").size() > 0);
    }

    @Test
    public void aMissingIssueFileLeavesTheIssueAvailable() {
        Wait.until(() -> mainIssue().getIssue() != null);
        Article missing = Article.findByArticleId(service.getAllIssues(), "1_20261213");
        service.download(missing);
        Wait.until(() -> missing.getStatus() == Article.DownloadStatus.available
                && shadowOf(activity.getApplication()).getBroadcastIntents().size() > 1);
    }
}
