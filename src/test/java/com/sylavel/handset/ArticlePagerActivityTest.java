package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.ImageRow;
import com.sylavel.api.article.component.NextArticleComponent;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.fragment.ArticleFragment;
import com.sylavel.api.article.fragment.ArticleFragment2;
import com.sylavel.api.article.fragment.GalleryAdapter;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.model.NavItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AuthHandler;
import testsupport.AnalyticsHits;
import testsupport.Wait;

/** A section's articles in the pager, on the news section of stubs/data/content. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ArticlePagerActivity> controller;
    private ArticlePagerActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        AppStart.articleScreens(app);
        AnalyticsHits.record();
    }

    /** Closes the screen, which leaves the event bus, the app's and every test's. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Opens the section's article at a position as the section's list does on a tap. */
    private void open(int position) {
        NavItem section = new NavItem();
        section.slug = "news";
        section.title = "News";
        section.color = "#0D47A1";
        controller = Robolectric.buildActivity(ArticlePagerActivity.class,
                ArticlePagerActivity.createIntent(app, section, position, false)).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.article_pager_container);
        Wait.until(() -> pager.getAdapter() != null && page() != null && page().getView() != null);
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.article_pager_container + ":" + pager.getCurrentItem());
    }

    /** The page's rows, laid out from the given one on. */
    private RecyclerView rows(int from) {
        RecyclerView list = page().requireView().findViewById(com.sylavel.api.article.R.id.articleRecyclerView);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(from);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the article's last row, which leads to the next article or back to the section. */
    private void tapNextArticleRow() {
        row(NextArticleComponent.class).performClick();
    }

    /** The view of the page's first row of a kind, once the page has one. */
    private View row(Class<? extends Row> kind) {
        List<Row> items = ((GalleryAdapter) rows(0).getAdapter()).getItems();
        Wait.until(() -> items.stream().anyMatch(kind::isInstance));
        int position = items.indexOf(items.stream().filter(kind::isInstance).findFirst().get());
        return rows(position).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts the page's first rows show. */
    private List<String> texts() {
        RecyclerView list = rows(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void swipesThroughTheSectionsArticlesWithNextAndLast() {
        open(2);
        assertEquals("news-1002", ((ArticleFragment2) page()).articleId);
        tapNextArticleRow();
        assertEquals(3, pager.getCurrentItem());
        Wait.until(() -> page() instanceof ArticleFragment2 && page().getView() != null);
        assertEquals("news-1003", ((ArticleFragment2) page()).articleId);
        // The section's list carries each story whole: the page shows its headline and body.
        assertTrue(texts().containsAll(Arrays.asList("Twelve schools bring in a free breakfast program",
                "Twelve schools start the program on Monday.")));

        // The gallery shows its pictures: the first heads it, the others are its thumbnails.
        pager.setCurrentItem(1);
        Wait.until(() -> page() instanceof ArticleFragment && page().getView() != null);
        assertEquals(2, ((GalleryAdapter) rows(0).getAdapter()).getItems().stream().filter(row -> row instanceof ImageRow).count());

        // The first one is premium: a non-subscriber meets the roadblock with the story's title.
        pager.setCurrentItem(0);
        Wait.until(() -> page() instanceof RoadblockFragment && page().getView() != null);
        assertEquals("Harbour bridge reopens after storm repairs",
                ((TextView) page().requireView().findViewById(R.id.article_title)).getText().toString());

        // The last article's last row leads back to the section.
        pager.setCurrentItem(4);
        Wait.until(() -> page() instanceof ArticleFragment2 && page().getView() != null);
        assertEquals("news-1401", ((ArticleFragment2) page()).articleId);
        tapNextArticleRow();
        assertTrue(activity.isFinishing());
        AnalyticsHits.with("pev2", "AMACTION:indicator.nextarticle.tapped");
        AnalyticsHits.with("pev2", "AMACTION:indicator.index.tapped");
    }

    @Test
    public void aSubscriberWhoLogsInFromTheRoadblockGetsThePremiumStory() {
        open(0);
        Wait.until(() -> page() instanceof RoadblockFragment && page().getView() != null);
        page().requireView().findViewById(R.id.button2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        AuthHandler.SUBSCRIBERS.add("auth0|carol");
        AppStart.signIn("carol");
        shadowOf(activity).receiveResult(new Intent(activity, LoginActivity.class), Activity.RESULT_OK, null);
        Wait.until(() -> page() != null && page().getView() != null);
        assertTrue(page() instanceof ArticleFragment2);
        assertEquals("news-1001", ((ArticleFragment2) page()).articleId);
        AuthHandler.SUBSCRIBERS.remove("auth0|carol");
    }

    @Test
    public void theCommentsRowShowsTheCountAndOpensTheComments() {
        open(2);
        // The row shows once the connected device's connectivity broadcast reaches the article.
        Wait.until(() -> row(CommentsRow.class).getVisibility() == View.VISIBLE
                && ((TextView) row(CommentsRow.class).findViewById(R.id.comment_count_tv)).getText().toString().endsWith(" 2"));
        row(CommentsRow.class).findViewById(R.id.showCommentsBar).performClick();
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(CoralCommentsActivity.class.getName(), comments.getComponent().getClassName());
    }
}
