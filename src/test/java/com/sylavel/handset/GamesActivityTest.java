/*
 * Tests the Games screen as the drawer's games item opens it. setUp runs the splash and builds
 * MainActivity from the intent the splash chose. The test then selects the games item with a
 * NavItem it builds itself, takes the started intent, and builds GamesActivity from it. Free cards
 * must start the web page directly, while the premium card must go through a result-awaiting
 * roadblock before its game starts.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The puzzles page, as the drawer's games item opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class GamesActivityTest {
    /**
     * The Robolectric application that freshStart resets.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // State is reset and onboarding marked as shown before the splash runs, so the splash's
        // choice of next screen sees both.
        SplashScreenActivityTest.freshStart(app);
        PreferenceHelper.setOnboardingShown(app);
        Intent next = SplashScreenActivityTest.nextScreen(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void eachGameCardOpensItsGameAndAPremiumGameGoesThroughTheRoadblock() {
        // Only slug and title are set; the title is what the games screen's action bar must show.
        NavItem item = new NavItem();
        item.slug = "puzzles";
        item.title = "Puzzles";
        // The selection starts the games screen rather than building it, so the test takes its
        // intent and builds the activity itself.
        main.onNavigationItemSelected(R.id.nav_item_games, "Puzzles", 0, 0, item, false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        GamesActivity games = Robolectric.buildActivity(GamesActivity.class, intent).setup().get();
        assertEquals("Puzzles", games.getSupportActionBar().getTitle());
        ViewGroup cards = games.findViewById(R.id.layout_games_container);
        // Three game cards are expected, and the image of card 1 must come from the sudoku
        // drawable.
        assertEquals(3, cards.getChildCount());
        assertEquals(R.drawable.games_sudoku, shadowOf(((ImageView) cards.getChildAt(1)).getDrawable()).getCreatedFromResId());

        String[] urls = {"https://www.ncmercury.example/puzzles/crossword", "https://www.ncmercury.example/puzzles/sudoku"};
        // Card i must open the web page with urls[i]: card 0 the crossword, card 1 the sudoku.
        for (int i = 0; i < urls.length; i++) {
            cards.getChildAt(i).performClick();
            Intent game = shadowOf(games).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(urls[i], game.getStringExtra("extra_url"));
        }

        // Word search is premium and nobody is signed in.
        cards.getChildAt(2).performClick();
        // The premium card starts the roadblock for a result; an extra value of 1 marks the
        // roadblock type used here, and 0 is the default when the extra is missing.
        ShadowActivity.IntentForResult roadblock = shadowOf(games).getNextStartedActivityForResult();
        assertEquals(RoadblockActivity.class.getName(), roadblock.intent.getComponent().getClassName());
        assertEquals(1, roadblock.intent.getIntExtra("extra_roadblock_type", 0));
        // Only the roadblock started: the game waits for its answer.
        assertEquals(roadblock.intent, shadowOf(games).getNextStartedActivity());

        // An OK answer with no data is enough for the games screen to go on and start the word
        // search game.
        shadowOf(games).receiveResult(roadblock.intent, Activity.RESULT_OK, null);
        Intent game = shadowOf(games).getNextStartedActivity();
        // The game is sent as a NavItem under "extra_section", and the games screen sets its own
        // result code to OK.
        assertEquals("Word search", ((NavItem) game.getSerializableExtra("extra_section")).title);
        assertEquals(Activity.RESULT_OK, shadowOf(games).getResultCode());
    }
}
