/*
 * Builds section feed cards and article rows in a plain FragmentActivity whose whole content is
 * one RecyclerView, with stories loaded through TcogService from the local server started in
 * setUp. Each test puts Row objects into an ArticleAdapter or GalleryAdapter, then calls shown()
 * to scroll, measure and lay out the list at 720 by 1280, so that a view holder exists to read
 * from. The tests cover the card kind each story gets, the ad, deep link, lockout and My News
 * rows, a story with an offset date, and ads that fail to load being removed from their list.
 */
package com.sylavel.api.article.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.fragment.ArticleAdapter;
import com.sylavel.api.article.fragment.GalleryAdapter;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.api.content.service.tcog.TcogService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SectionRowsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity host;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandInServer.start();
        // TcogService is pointed at the first URL in the app's tcog_urls array before any section
        // is loaded.
        TcogService.setBaseUrl(app.getResources().getStringArray(com.sylavel.handset.R.array.tcog_urls)[0]);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
    }

    private List<Content> loadSection(String section) {
        // The callback runs on another thread, so its result is handed over through an
        // AtomicReference, and the test thread polls that until it is set.
        AtomicReference<List<Content>> results = new AtomicReference<>();
        TcogService.loadSection(app, section, app.getString(com.sylavel.handset.R.string.key_t_product), false, true, new Callback<TcogResponse>() {
            @Override public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) { results.set(response.body().results); }
            // A network failure is raised as an AssertionError carrying the cause.
            @Override public void onFailure(Call<TcogResponse> call, Throwable t) { throw new AssertionError(t); }
        });
        Wait.until(() -> results.get() != null);
        return results.get();
    }

    /** The view the list shows for a position, scrolled to the top. */
    private View shown(int position) {
        // A RecyclerView creates holders only during layout, so the explicit measure and layout
        // are what make findViewHolderForAdapterPosition return a holder for the scrolled-to row.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        // Leading whitespace, including the thin space U+2009, is stripped before titles are
        // compared.
        return ((TextView) shown(position).findViewById(R.id.card_title)).getText().toString().replaceFirst("^[\\s\\u2009]+", "");
    }

    @Test
    public void aSectionsStoriesAndWidgetsBecomeItsCards() {
        // The phone layout of the section feed: defcon stories get their own card, the others
        // take turns as hero, thumbnails and standfirst; the widgets follow.
        List<Row> rows = new ArrayList<>();
        // count moves only for stories that are not defcon, so the first other story and every
        // fifth after it become heroes. With one defcon story first, the next four take counts 0,
        // 1, 2 and 3: a hero and then three thumbnails, as asserted below.
        int count = 0;
        for (Content content : loadSection("news")) {
            // Content that is an Empty is skipped even when it also passes the NewsStory check.
            if (content instanceof NewsStory && !(content instanceof Empty)) {
                NewsStory story = (NewsStory) content;
                rows.add(story.isDefCon() ? new DefconItem(host, story, null)
                        : count++ % 5 == 0 ? new HeroItem(host, story, null, "#1565C0") : new ThumbnailSection(host, story, null));
            }
        }
        // The deep link row and the My News row both report clicks into this one list, so its size
        // counts clicks from both.
        List<View> clicked = new ArrayList<>();
        rows.add(new AdvertisementRow(host, new AdSize(300, 250), "/5129/section"));
        rows.add(new DeeplinkSection(host, null, R.drawable.ic_plus_rewards, "com.example.supercoach", clicked::add));
        rows.add(new GamesSection(host, null, "Puzzles"));
        // One lockout time is already past and the other is 90,061,500 ms ahead, which is 1 day, 1
        // hour, 1 minute and 1.5 seconds. The countdown should therefore read 1d 01:01:0 followed
        // by a seconds digit that depends on elapsed time.
        rows.add(new LockoutSection(host, null, Arrays.asList(System.currentTimeMillis() - 5000, System.currentTimeMillis() + 90_061_500L),
                "Lock in your team", R.drawable.ic_expand_more, "com.example.supercoach", "countdownticker.nrl.tapped"));
        rows.add(new MyNewsSection(host, null, clicked::add, true));
        list.setAdapter(new ArticleAdapter(host, rows, false, true, null, 0, 0));

        assertEquals(Arrays.asList(DefconItem.class, HeroItem.class, ThumbnailSection.class, ThumbnailSection.class, ThumbnailSection.class),
                Arrays.asList(rows.get(0).getClass(), rows.get(1).getClass(), rows.get(2).getClass(), rows.get(3).getClass(), rows.get(4).getClass()));
        // Positions match the rows one to one: defcon, hero, then the three thumbnails.
        assertEquals("Harbour bridge reopens after storm repairs", title(0));
        assertEquals("Storm clean-up in pictures", title(1));
        assertEquals("LIVE Live: council votes on the waterfront plan", title(2));
        assertEquals("Schools bring in free breakfast program", title(3));
        assertEquals("Waterfront buses run late from next month", title(4));

        RelativeLayout ad = (RelativeLayout) shown(5);
        // The ad loads asynchronously, so the test waits for isLoaded before reading the label
        // that is the card's second child.
        Wait.until(() -> ((PublisherAdView) ad.findViewById(R.id.advertisement)).isLoaded());
        assertEquals("Advertisement", ((TextView) ad.getChildAt(1)).getText().toString());

        shown(6).performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        // Clicking the deep link row opens the store listing for the package it was given and adds
        // one entry to clicked.
        assertEquals("market://details?id=com.example.supercoach", store.getDataString());
        assertEquals(1, clicked.size());
        assertEquals("Puzzles", ((GamesSection) rows.get(7)).getTitle());

        View lockout = shown(8);
        // The countdown text fills in only after onAttach, which the test calls itself; onDetach
        // is called afterwards to match it.
        rows.get(8).onAttach();
        Wait.until(() -> ((TextView) lockout.findViewById(R.id.textview_lockout_countdown)).getText().length() > 0);
        assertTrue(((TextView) lockout.findViewById(R.id.textview_lockout_countdown)).getText().toString().startsWith("Lockout in 1d 01:01:0"));
        rows.get(8).onDetach();

        // the My News card binds its buttons through data binding; the bindings run on the main thread
        View myNews = shown(9);
        Wait.until(() -> myNews.findViewById(R.id.textview_mynews_later).getParent() instanceof View
                && ((View) myNews.findViewById(R.id.textview_mynews_later).getParent()).hasOnClickListeners());
        ((View) myNews.findViewById(R.id.textview_mynews_later).getParent()).performClick();
        // The second entry in the shared click list comes from the My News button.
        assertEquals(2, clicked.size());
    }

    @Test
    public void aStoryWithADateInAnotherFormStillGetsItsCard() {
        NewsStory story = (NewsStory) loadSection("news").stream()
                .filter(content -> content instanceof NewsStory && "Schools bring in free breakfast program".equals(((NewsStory) content).getTitle()))
                .findFirst().get();
        // This date carries an explicit offset, and the card is expected to bind and show its
        // title the same way.
        story.setDateUpdated("2026-03-15T10:10:00+11:00");
        list.setAdapter(new ArticleAdapter(host, new ArrayList<>(Arrays.asList(new ThumbnailSection(host, story, null))), false, true, null, 0, 0));
        assertEquals("Schools bring in free breakfast program", title(0));
    }

    @Test
    public void anAdThatFailsToLoadIsTakenOutOfTheArticle() {
        GalleryAdapter adapter = new GalleryAdapter();
        // This ad is given no ad unit and the test expects its load to fail. The GalleryAdapter is
        // set as its fragment callback, so the row is removed through the adapter, leaving one
        // item.
        AdvertisementRow ad = new AdvertisementRow(host, Row.RowType.ADVERTISEMENT, null);
        ad.setFragmentCallback(adapter);
        adapter.setItems(new ArrayList<>(Arrays.asList(new EmptyRow(host), ad)));
        list.setAdapter(adapter);
        shown(1);
        Wait.until(() -> adapter.getItemCount() == 1);
        assertFalse(adapter.getItems().contains(ad));

        // A section's list takes its failed ad out the same way.
        AdvertisementRow sectionAd = new AdvertisementRow(host, new AdSize(300, 600), null);
        // No callback is set here. The test watches the same list it gave the ArticleAdapter and
        // expects the failed ad to leave it, bringing the count to 1.
        List<Row> rows = new ArrayList<>(Arrays.asList(new EmptyRow(host), sectionAd));
        list.setAdapter(new ArticleAdapter(host, rows, false, true, null, 0, 0));
        shown(1);
        Wait.until(() -> !rows.contains(sectionAd));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
