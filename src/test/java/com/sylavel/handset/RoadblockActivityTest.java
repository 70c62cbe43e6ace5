/*
 * Drives RoadblockActivity under Robolectric by building it from an intent that carries a
 * roadblock type and a toolbar title, then checks the card's text and buttons and the intents they
 * start. setUp prepares the article screens through AppStart and empties AuthHandler's subscriber
 * set, so each test decides for itself who counts as a subscriber. A login is simulated in three
 * steps: tap the login button, confirm LoginActivity was started for a result, then sign in
 * through AppStart and feed RESULT_OK back. Whether the roadblock then finishes depends on whether
 * that user is in the subscriber set.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.AuthHandler;

/** The roadblock in front of premium sections, as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class RoadblockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RoadblockActivity activity;

    @Before
    public void setUp() {
        AppStart.articleScreens(app);
        // Emptied before every test so a subscriber added by one test cannot make another test's
        // login finish the roadblock.
        AuthHandler.SUBSCRIBERS.clear();
    }

    private View open(int type, String title) {
        // The boxed Integer matches putExtra's Serializable overload rather than the int one, but
        // the extras still hold an Integer under that key.
        Intent intent = new Intent(app, RoadblockActivity.class)
                .putExtra("extra_roadblock_type", Integer.valueOf(type))
                .putExtra("extra_actionbar_title", title);
        // setup() drives the activity through create, start and resume, so the views are laid out
        // before open() returns the card that holds them.
        activity = Robolectric.buildActivity(RoadblockActivity.class, intent).setup().get();
        return activity.findViewById(R.id.root_card_view);
    }

    /** Taps login and comes back from the login screen as the user given. */
    private void logInFromTheRoadblock(String user) {
        activity.findViewById(R.id.button2).performClick();
        // This consumes the intent started by the login button, so a test calls this helper once
        // for each tap.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The user is signed in before the result arrives, so the activity's result handling finds
        // a logged-in user.
        AppStart.signIn(user);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void subscribeOpensTheSubscriptionPageAndASubscribersLoginOpensTheSection() {
        // Type 4 is the comics roadblock, as the message check on the next lines confirms.
        open(4, "Comics");
        assertEquals("Comics", ((Toolbar) activity.findViewById(R.id.roadblock_toolbar)).getTitle().toString());
        assertEquals(app.getString(R.string.roadblock_comics_message), ((TextView) activity.findViewById(R.id.roadblock_msg)).getText().toString());

        activity.findViewById(R.id.button1).performClick();
        Intent subscribe = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, subscribe.getAction());
        assertEquals("https://www.ncmercury.example/subscribe", subscribe.getDataString());

        // Added before the login, so the check that follows the result sees bob as a subscriber,
        // and the roadblock finishes with RESULT_OK.
        AuthHandler.SUBSCRIBERS.add("auth0|bob");
        logInFromTheRoadblock("bob");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aLoginWithoutASubscriptionKeepsTheRoadblock() {
        open(4, "Comics");
        // "Already a subscriber?" beside the login button, for a logged-out user only.
        View badge = ((ViewGroup) activity.findViewById(R.id.buttons_layout)).getChildAt(0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        logInFromTheRoadblock("alice");
        // Idling the main looper runs the UI update posted after the result; without it the badge
        // could still be visible when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void theRewardsRoadblockCallsCustomerCare() {
        // Type 2 turns button1 into the call button and hides button2, which holds the login
        // button on other roadblocks.
        View card = open(2, "Rewards");
        TextView call = card.findViewById(R.id.button1);
        assertEquals(app.getString(R.string.roadblock_callus), call.getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.button2).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.call_us_layout).getVisibility());

        // The phone's dialer.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        Intent dial = new Intent(Intent.ACTION_DIAL).setData(android.net.Uri.parse("tel:" + app.getString(R.string.rewards_custcare_number)));
        // Registering this resolver makes the dial intent resolve in Robolectric's package
        // manager, so tapping call can start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        call.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        // Comparing the data also checks the customer care number, because the expected URI is
        // built from the same string resource.
        assertEquals(dial.getData(), started.getData());
    }
}
