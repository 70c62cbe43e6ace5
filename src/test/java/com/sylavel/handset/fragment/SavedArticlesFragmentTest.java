/*
 * Boots the app through SplashScreenActivity into MainActivity before each test, then saves
 * article ids, opens the third bottom-navigation tab and checks the rows the server returns for
 * them. setUp resets two static fields, prepares the app, and steps the main looper until the
 * splash starts its next activity; MainActivity is then built from that intent. savedTab waits
 * until both the adapter and the laid-out children count the expected rows plus one footer. titles
 * then reads each row's title, stopping before the footer.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.AppStart;
import com.sylavel.handset.DeepLinkedArticleActivity;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.SplashScreenActivity;
import com.sylavel.handset.TestBaseApplication;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.SavedArticles;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowDialog;

import testsupport.Wait;

/** The main screen's Saved tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp", application = TestBaseApplication.class)
public class SavedArticlesFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp; each test drives this MainActivity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A new process: the saved ids and the remote config are read afresh.
        for (Field field : new Field[]{PreferenceHelper.class.getDeclaredField("prefs"),
                RemoteConfig.class.getDeclaredField("mInstance")}) {
            // getDeclaredField finds the field whatever its access, and setAccessible lets set
            // write it.
            field.setAccessible(true);
            // The target is null because both fields are static; the next access builds them anew.
            field.set(null, null);
        }
        // Runs before the splash is built, so the splash starts with the app already prepared.
        AppStart.articleScreens(app);
        // Marks onboarding as seen before the splash runs.
        PreferenceHelper.setOnboardingShown(app);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash starts the next activity only after posted work has run, so the main looper
        // is advanced in 100 ms steps until a started intent appears.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // Building MainActivity from the splash's intent gives it whatever extras the splash put
        // in.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Runs work MainActivity posted during setup before the test starts clicking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the ids, newest last, and opens the Saved tab once its rows are in. */
    private RecyclerView savedTab(int rows, String... ids) {
        // Ids are added in argument order, so the last one given is the newest.
        for (String id : ids) {
            SavedArticles.helper.addSavedArticle(id);
        }
        ((ViewGroup) main.findViewById(R.id.bottom_navbar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.savedArticlesRecyclerView);
        // The last row is the footer.
        Wait.until(() -> list.getAdapter().getItemCount() == rows + 1 && list.getChildCount() == rows + 1);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Stops one short of the item count to skip the footer.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            // A premium title starts with the space its badge takes.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.card_title)).getText().toString().trim());
        }
        return titles;
    }

    @Test
    public void listsTheSavedArticlesNewestFirstAndOpensOne() {
        // news-1003 was added last, so it is the first row; news-1401 comes second.
        RecyclerView list = savedTab(2, "news-1401", "news-1003");
        assertEquals(Arrays.asList("Schools bring in free breakfast program", "Waterfront buses run late from next month"),
                titles(list));

        // Row 1 is the older article, news-1401, as the intent below shows.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DeepLinkedArticleActivity.class.getName(), open.getComponent().getClassName());
        // The article opens through a deep-link URI built from its id.
        assertEquals("dt-h2o://article/news-1401", open.getDataString());
    }

    @Test
    public void anArticleTheServerNoLongerHasIsDroppedAndUnsavingTheLastEmptiesTheTab() {
        // The server does not return news-9999, so only one row is expected, and the next line
        // checks it was also removed from the saved ids.
        RecyclerView list = savedTab(1, "news-9999", "news-1003");
        assertEquals(Arrays.asList("news-1003"), SavedArticles.helper.getSavedArticles());

        // Remove, from the long-press dialog.
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.articleActionSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SavedArticles.helper.isArticleSaved("news-1003"));
        // Only the footer is left in the adapter.
        assertEquals(0, list.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.savedArticlesEmptyMessage).getVisibility());
    }
}
