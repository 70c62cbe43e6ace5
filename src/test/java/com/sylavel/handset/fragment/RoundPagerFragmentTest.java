package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.handset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Wait;

/** The scores item's rounds (the main path is in ScoresTest): a sport the service lacks. */
@RunWith(RobolectricTestRunner.class)
public class RoundPagerFragmentTest {

    @Test
    public void aSportWithoutSeriesShowsTheScoresError() {
        StandInServer.start();
        SportsApiService.setBaseUrl(StandInServer.BASE_URL);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoundPagerFragment fragment = RoundPagerFragment.newInstance("netball", "netball");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.scores_error), ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) fragment.getView().findViewById(R.id.pager)).getAdapter());
    }
}
