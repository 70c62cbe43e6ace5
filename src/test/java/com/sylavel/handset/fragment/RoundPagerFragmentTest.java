package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.handset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;
import testsupport.Wait;

/**
 * The scores item's rounds (the main path is in ScoresTest): a sport the service lacks, and replies
 * that come back after the user has left.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundPagerFragmentTest {

    /** The scores item's rounds for a sport, as the scores screen adds them, on the stand-in server. */
    private static RoundPagerFragment shown(String sport) {
        StandInServer.start();
        SportsApiService.setBaseUrl(StandInServer.BASE_URL);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoundPagerFragment fragment = RoundPagerFragment.newInstance(sport, sport);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void aSportWithoutSeriesShowsTheScoresError() {
        RoundPagerFragment fragment = shown("netball");

        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(fragment.getString(R.string.scores_error), ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) fragment.getView().findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void repliesAfterTheUserLeftAreDropped() {
        RoundPagerFragment fragment = shown("afl");
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();

        // The service hands each kind of reply to the scores screen that is gone.
        fragment.seriesListener.onSuccess(new Series(), null);
        fragment.seriesListener.onError(null, "timeout");
        fragment.roundsListener.onSuccess(new ArrayList<>(), null);
        fragment.roundsListener.onError(null, "timeout");
        assertNull(ShadowToast.getLatestToast());
    }
}
