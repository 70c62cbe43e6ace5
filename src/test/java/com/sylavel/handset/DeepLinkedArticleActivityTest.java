package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.fragment.ArticleFragment;
import com.sylavel.api.article.fragment.ArticleFragment2;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.SavedArticles;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.AuthHandler;
import testsupport.Wait;

/** One article from a link or a push, on the content of stubs/data/content. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkedArticleActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DeepLinkedArticleActivity> controller;
    private DeepLinkedArticleActivity activity;

    @Before
    public void setUp() {
        AppStart.articleScreens(app);
        // The subscriber set is static and outlives each test, so it is emptied here, and a
        // subscriber added by an earlier test cannot get past a roadblock.
        AuthHandler.SUBSCRIBERS.clear();
    }

    /** An app link as the app builds them: its scheme and the host of the kind of content. */
    private Intent appLink(int hostId, String id) {
        // For example, the article host with news-1002 gives the app's scheme, "://", that host,
        // "/news-1002".
        return new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.app_scheme) + "://" + app.getString(hostId) + "/" + id));
    }

    private <T extends Fragment> T open(Intent intent, Class<T> shown) {
        controller = Robolectric.buildActivity(DeepLinkedArticleActivity.class, intent).setup();
        activity = controller.get();
        // The container may first hold another fragment, so the wait is on the type and not just
        // on a fragment being present.
        Wait.until(() -> shown.isInstance(shownFragment()));
        return shown.cast(shownFragment());
    }

    private Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
    }

    /** Waits for the article fragment's rows, lays them out and returns its list. */
    private static RecyclerView rows(Fragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(com.sylavel.api.article.R.id.articleRecyclerView);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A tall 8000-pixel window binds far more of the article's rows at once than a phone-sized
        // one would.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    @Test
    public void anAppLinkOpensTheArticleWithItsCommentCountThatOpensItsComments() {
        ArticleFragment2 article = open(appLink(R.string.app_action_article, "news-1002"), ArticleFragment2.class);
        assertEquals("news-1002", article.articleId);
        rows(article);

        TextView count = activity.findViewById(R.id.comments_count);
        // The count in the bottom bar is filled in only after the comments answer arrives, so the
        // wait is on its text.
        Wait.until(() -> "2".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentsLL).getVisibility());
        activity.findViewById(R.id.commentsLL).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoralCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("news-1002", comments.getStringExtra("asset_id"));
        // The endpoint is the entry of comment_endpoints for the current environment mode.
        assertEquals(app.getResources().getStringArray(R.array.comment_endpoints)[PreferenceHelper.getEnvMode(app)],
                comments.getStringExtra("comments_endpoint"));
        // The default of true means this check passes only when the intent carries false.
        assertFalse(comments.getBooleanExtra("comment_closed", true));
    }

    @Test
    public void aWebLinkOpensTheArticleOfItsLastSegmentAndItsSaveButtonSavesIt() {
        // Only the path's last segment, news-1003, is taken as the article id; the section segment
        // before it is not.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + app.getString(R.string.app_link_host) + "/news/news-1003"));
        ArticleFragment2 article = open(link, ArticleFragment2.class);
        assertEquals("news-1003", article.articleId);

        View save = activity.findViewById(R.id.save_article_button);
        // The save button gets its listener only after the article has loaded, so clicking earlier
        // would do nothing.
        Wait.until(() -> save.hasOnClickListeners());
        save.performClick();
        assertTrue(save.isSelected());
        assertTrue(SavedArticles.helper.isArticleSaved("news-1003"));
    }

    @Test
    public void aSavedArticleCountsAsReadOnceOpenForTheConfiguredDelay() {
        // As the Saved tab opens a saved article.
        Intent saved = appLink(R.string.app_action_article, "news-1003").putExtra("SLUG_FOR_READ_ARTICLES_KEY", "predefined_reading_list");
        open(saved, ArticleFragment2.class);
        Wait.until(() -> activity.findViewById(R.id.save_article_button).hasOnClickListeners());
        // Three seconds of main looper time pass, beyond the configured delay, and the screen is
        // then paused before the read list is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        controller.pause();
        assertTrue(SavedArticles.helper.getReadArticles().contains("news-1003"));
    }

    @Test
    public void aPushOpensItsArticleAndBackLeadsToTheMainScreen() {
        // As NotificationBuilder builds the push's intent.
        Intent push = new Intent(app, DeepLinkedArticleActivity.class).putExtra("capi_article_id", "news-1003");
        ArticleFragment2 article = open(push, ArticleFragment2.class);
        assertEquals("news-1003", article.articleId);

        // Back must both finish the screen and start the main screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGalleryLinkOpensTheGallery() {
        ArticleFragment gallery = open(appLink(R.string.app_action_gallery, "gallery-2001"), ArticleFragment.class);
        // The gallery is first opened normally and shows more than two rows.
        assertTrue(rows(gallery).getAdapter().getItemCount() > 2);

        // Left as soon as the gallery asks for its pictures: their answer finds the screen gone.
        controller = Robolectric.buildActivity(DeepLinkedArticleActivity.class, appLink(R.string.app_action_gallery, "gallery-2001")).create();
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof ArticleFragment) {
                    // The lambda reads the controller field when it runs, so it closes this second
                    // screen; posting at the front of the queue closes it before other queued
                    // main-thread work.
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> controller.pause().stop().destroy());
                }
            }
        }, false);
        controller.start().resume().visible();
        long end = System.currentTimeMillis() + 1000;
        // A full second of wall time lets the pictures' answer arrive after the screen is
        // destroyed, and the test expects that late answer not to fail.
        Wait.until(() -> System.currentTimeMillis() > end && controller.get().isDestroyed());
    }

    @Test
    public void aPremiumArticleShowsANonSubscriberTheRoadblockUntilASubscriberLogsIn() {
        RoadblockFragment roadblock = open(appLink(R.string.app_action_article, "news-1001"), RoadblockFragment.class);
        View view = roadblock.requireView();
        assertEquals(app.getString(R.string.roadblock_article_title), ((TextView) view.findViewById(R.id.roadblock_heading)).getText().toString());
        assertEquals("Harbour bridge reopens after storm repairs", ((TextView) view.findViewById(R.id.article_title)).getText().toString());
        // The bottom bar stays hidden while the roadblock is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.persistent_bottom_bar).getVisibility());

        // The first button opens the subscribe page as a plain view intent.
        view.findViewById(R.id.button1).performClick();
        Intent subscribe = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, subscribe.getAction());
        assertEquals("https://www.ncmercury.example/subscribe", subscribe.getDataString());

        view.findViewById(R.id.button2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        AuthHandler.SUBSCRIBERS.add("auth0|bob");
        AppStart.signIn("bob");
        // Login is reported as a success only after the subscriber has signed in, so the screen
        // swaps the roadblock for the article and shows the bottom bar.
        shadowOf(activity).receiveResult(new Intent(activity, LoginActivity.class), Activity.RESULT_OK, null);
        Wait.until(() -> shownFragment() instanceof ArticleFragment2);
        assertEquals("news-1001", ((ArticleFragment2) shownFragment()).articleId);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.persistent_bottom_bar).getVisibility());
    }
}
