/*
 * Shows articles in ArticleFragment2 inside Host, a FragmentActivity that records tracking and
 * next-story callbacks as strings. Article data comes from the local server, and a connected Wi-Fi
 * network is faked through the shadow ConnectivityManager. show() builds the fragment as the
 * article pager does, adds it with commitNow, waits for the RecyclerView's GalleryAdapter and
 * returns that adapter's live row list; shown() then lays a row out at 720 by 1280 so its view can
 * be read. The tests check the row order each article yields and the bound text and spans. They
 * also check how live coverage and key events are placed and expanded, which pages an embed hands
 * the reader token to, and the activities that the image, YouTube, video and last rows start.
 */
package com.sylavel.api.article.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.GalleryActivity;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.YoutubeActivity;
import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.ComponentBuilder;
import com.sylavel.api.article.component.EmptyRow;
import com.sylavel.api.article.component.ExpandButtonRow;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.ImageRow;
import com.sylavel.api.article.component.KeyEventComponent;
import com.sylavel.api.article.component.KeyEventsHeaderRow;
import com.sylavel.api.article.component.LiveFeedRow;
import com.sylavel.api.article.component.LogoBylineComponent;
import com.sylavel.api.article.component.NewsStoryListener;
import com.sylavel.api.article.component.NextArticleComponent;
import com.sylavel.api.article.component.QuoteRow;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.component.TextRow;
import com.sylavel.api.article.component.TweetRow;
import com.sylavel.api.article.component.VideoRow;
import com.sylavel.api.article.component.WebRowComponent;
import com.sylavel.api.article.component.YoutubeRowComponent;
import com.sylavel.api.article.renderer.RendererPreferences;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.AppStart;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragment2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    /** A host as the article screens are: it takes the tracking and next-story callbacks. */
    public static class Host extends FragmentActivity implements TrackingCallback, NewsStoryListener {
        /**
         * Each recording callback appends one string, so tests compare the list in order: an event
         * name followed by its dimension, next followed by a story title, or back.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onSelected(String articleId) {}
        /**
         * The event name is written before its dimension, so an image tap records as image
         * followed by the image id.
         */
        @Override public void onEvent2(String dimension, String socialEventName) { events.add(socialEventName + " " + dimension); }
        @Override public void onDetailedEvent(String category, String action, String label, String socialEventName) {}
        @Override public void onDismissed(String articleId) {}
        @Override public void onStorySelected(NewsStory story) { events.add("next " + story.getTitle()); }
        @Override public void onRetry() { events.add("back"); }
    }

    @Before
    public void setUp() {
        StandInServer.start();
        TcogService.setBaseUrl(app.getResources().getStringArray(com.sylavel.handset.R.array.tcog_urls)[0]);
        AppStart.articleHosts();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is installed as the active one before any fragment is created.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Shows the article as the article pager builds its pages. */
    private List<Row> show(String articleId) {
        ArticleFragment2 fragment = new ArticleFragment2.ArticleFragmentBuilder()
                .setArticleId(articleId)
                .setProductKey(app.getString(com.sylavel.handset.R.string.key_t_product))
                .setTheme(new ComponentBuilder().setContext(app).build())
                .setSectionName("News")
                .setSectionSlug("news/local")
                .setAdUnitId("/5129/article")
                .setYoutubeApiKey("yt-key")
                .setTestingMode(0)
                .setCommentsEndpoint(app.getResources().getStringArray(com.sylavel.handset.R.array.comment_endpoints)[0])
                .build();
        // commitNow attaches the fragment synchronously, but its rows arrive only after the
        // article loads, so the adapter is awaited.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Wait.until(() -> adapter() != null);
        // The returned list is the adapter's own, so rows inserted later, such as the live feed
        // entries, appear in it without calling show again.
        return adapter().getItems();
    }

    private GalleryAdapter adapter() {
        RecyclerView list = host.findViewById(R.id.articleRecyclerView);
        // Returns null until the fragment has inflated its list and set the adapter, which is what
        // the wait in show polls for.
        return list == null ? null : (GalleryAdapter) list.getAdapter();
    }

    /** The view the list shows for a row, scrolled to the top of the list. */
    private View shown(Row row) {
        RecyclerView list = host.findViewById(R.id.articleRecyclerView);
        // The position is looked up each time because rows can be inserted or moved after show
        // returns.
        int position = adapter().indexOf(row);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** For each page an embed's view starts, whether the reader's token is handed to it. */
    private static List<Boolean> tokenGiven(WebView embed, String... pages) {
        // Each page start is faked by calling the embed's own WebViewClient with a throwaway
        // WebView whose loadUrl only records URLs. A recorded javascript URL starting with const
        // jwt counts as the token being handed over.
        WebViewClient client = shadowOf(embed).getWebViewClient();
        List<Boolean> given = new ArrayList<>();
        for (String page : pages) {
            List<String> scripts = new ArrayList<>();
            client.onPageStarted(new WebView(embed.getContext()) {
                @Override public void loadUrl(String url) { scripts.add(url); }
            }, page, null);
            given.add(scripts.stream().anyMatch(script -> script.startsWith("javascript:const jwt")));
        }
        return given;
    }

    private static List<Class<?>> classes(List<Row> rows) {
        List<Class<?>> classes = new ArrayList<>();
        for (Row row : rows) {
            classes.add(row.getClass());
        }
        return classes;
    }

    @Test
    public void showsTheArticleBodyAtTheChosenFontSize() {
        // The multiplier is stored before the fragment builds its rows, so the body is drawn at
        // 1.5 times its size.
        RendererPreferences.setTextSizeMultiplier(app, 1.5f);
        List<Row> rows = show("news-1401");

        // Later tests reach rows by these indexes: 5 is the first image, 9 the video, 10 the
        // tweet, 11 the YouTube row, 13 the web embed, and the next-article row is second from the
        // end.
        assertEquals(Arrays.asList(HeroRow.class, LogoBylineComponent.class, TextRow.class, TextRow.class,
                TextRow.class, ImageRow.class, TextRow.class, QuoteRow.class, AdvertisementRow.class, VideoRow.class,
                TweetRow.class, YoutubeRowComponent.class, ImageRow.class, WebRowComponent.class,
                CommentsRow.class, NextArticleComponent.class, EmptyRow.class), classes(rows));
        assertEquals("Ada Brennan, Mercury", ((TextView) shown(rows.get(1)).findViewById(R.id.byline)).getText().toString());
        assertTrue(((TextView) shown(rows.get(2)).findViewById(R.id.rowText)).getText().toString().contains("Fares stay the same"));

        TextView paragraph = shown(rows.get(4)).findViewById(R.id.rowText);
        Spanned text = (Spanned) paragraph.getText();
        assertTrue(text.toString().startsWith("The council approved later buses"));
        // The paragraph carries two bullet items and one RelativeSizeSpan whose factor equals the
        // 1.5 multiplier.
        assertEquals(2, text.getSpans(0, text.length(), BulletSpan.class).length);
        assertEquals(1.5f, text.getSpans(0, text.length(), RelativeSizeSpan.class)[0].getSizeChange(), 0f);
        // The expected size is the 16sp body size converted with the display metrics and then
        // multiplied by 1.5; at a density scale of 1 that is 24 pixels.
        float body = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, app.getResources().getDisplayMetrics());
        assertEquals(body * 1.5f, paragraph.getTextSize(), 0.01f);
        assertEquals("We have waited years for this.", ((TextView) shown(rows.get(7)).findViewById(R.id.rowText)).getText().toString().trim());

        TweetRow tweet = (TweetRow) rows.get(10);
        TextView youtubeTitle = shown(rows.get(11)).findViewById(R.id.title);
        // The YouTube title fills in after an asynchronous fetch, so the test waits for it.
        Wait.until(() -> youtubeTitle.getText().length() > 0);
        assertEquals("Harbour bridge: the reopening in two minutes", youtubeTitle.getText().toString());
        FrameLayout tweetHolder = shown(tweet).findViewById(R.id.tweetHolder);
        // The tweet's view is added to tweetHolder only after it loads, so the wait is for a first
        // child.
        Wait.until(() -> tweetHolder.getChildCount() > 0);
        assertTrue(((TextView) tweetHolder.getChildAt(0)).getText().toString().contains("The new bus stops open"));
        // bound again, the tweet stays, once
        adapter().notifyItemChanged(10, "again");
        View again = shown(tweet);
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals(1, ((FrameLayout) again.findViewById(R.id.tweetHolder)).getChildCount());
    }
    @Test
    public void liveCoverageAddsTheKeyEventsAndTheLiveFeedAfterTheBody() {
        List<Row> rows = show("news-1002");
        // The live feed entries are added after the body is shown, so the test waits until a
        // LiveFeedRow is in the list.
        Wait.until(() -> rows.stream().anyMatch(row -> row instanceof LiveFeedRow));
        // the coverage goes after the paragraphs, before the comments and the last rows
        int start = rows.indexOf(rows.stream().filter(row -> row instanceof KeyEventsHeaderRow).findFirst().get());
        // These are the eleven rows from the first header: a header with three key events, a
        // second header, five feed entries and then the comments row.
        assertEquals(Arrays.asList(KeyEventsHeaderRow.class, KeyEventComponent.class, KeyEventComponent.class, KeyEventComponent.class,
                KeyEventsHeaderRow.class, LiveFeedRow.class, LiveFeedRow.class, LiveFeedRow.class, LiveFeedRow.class, LiveFeedRow.class,
                CommentsRow.class), classes(rows.subList(start, start + 11)));
        // The row at start + 4 is the second header, which this live article titles Live feed.
        assertEquals("Live feed", ((TextView) shown(rows.get(start + 4)).findViewById(R.id.title)).getText().toString());

        View keyEvent = shown(rows.get(start + 1));
        assertTrue(((TextView) keyEvent.findViewById(R.id.keyeventText)).getText().toString().endsWith("MOTION CARRIED"));
        // The click rebinds the row, so it is looked up again before its label, now Less, is read.
        keyEvent.findViewById(R.id.readMoreTextView).performClick();
        assertEquals("Less", ((TextView) shown(rows.get(start + 1)).findViewById(R.id.readMoreTextView)).getText().toString());
        // folded again, the key event stays in its place
        Row event = rows.get(start + 1);
        shown(event).findViewById(R.id.readMoreTextView).performClick();
        // Folding must not move the row: it stays at start + 1.
        assertEquals(start + 1, rows.indexOf(event));
        assertEquals("More", ((TextView) shown(event).findViewById(R.id.readMoreTextView)).getText().toString());

        View entry = shown(rows.get(start + 5));
        assertEquals("Motion carried", ((TextView) entry.findViewById(R.id.headline)).getText().toString());
        assertEquals("Ada Brennan", ((TextView) entry.findViewById(R.id.authorName)).getText().toString());
        ViewGroup attachments = entry.findViewById(R.id.attachmentContainer);
        // An entry's first attachment is its text, and the second, read below, is the embed
        // WebView.
        assertEquals("The waterfront plan passes eight votes to four.", ((TextView) attachments.getChildAt(0)).getText().toString());

        // an entry's embed is third-party HTML: only the site's own pages that it opens get the token
        WebView embed = (WebView) ((ViewGroup) shown(rows.get(start + 6)).findViewById(R.id.attachmentContainer)).getChildAt(1);
        // Of these four pages, only the article's live page on the site's own host gets the token.
        // The blank page, the site root and the outside video host do not.
        assertEquals(Arrays.asList(false, false, true, false), tokenGiven(embed, "about:blank",
                "http://127.0.0.1:18765/", "http://127.0.0.1:18765/live/news-1002", "https://video.example/embed/vote-506"));
    }

    @Test
    public void anEmbedRowGivesTheTokenOnlyToTheSitesOwnPages() {
        // Of the web embed's three pages, only the news page on the site's main host gets the
        // token; the map on another subdomain does not.
        WebView embed = shown(show("news-1401").get(13)).findViewById(R.id.webviewrow);
        assertEquals(Arrays.asList(false, true, false), tokenGiven(embed, "about:blank",
                "https://www.ncmercury.example/news/news-1402", "https://maps.ncmercury.example/embed/waterfront-routes"));
    }

    /** Drawn as on a device, where a picture decodes into a bitmap Fresco hands on to reuse. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageOpensTheGalleryAtItsPictureAndSwipes() {
        List<Row> rows = show("news-1401");
        // The picture arrives from the stand-in and shows.
        SimpleDraweeView picture = shown(rows.get(5)).findViewById(R.id.imageview);
        // The wait is on hasImage because Fresco fetches and decodes the picture off the test
        // thread.
        Wait.until(picture.getHierarchy()::hasImage);
        shown(rows.get(5)).performClick();
        // The tap is the first recorded event: image, followed by the image id as its dimension.
        assertEquals("image img-1401-a", host.events.get(0));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.galleryPager);
        TextView dots = gallery.findViewById(R.id.pageIndicator);
        // The tapped picture opens as the middle of three pages, index 1. The indicator marks the
        // middle character, and after setCurrentItem(2) the mark moves to the last one.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("\u25CB\u25CF\u25CB", dots.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("\u25CB\u25CB\u25CF", dots.getText().toString());
        // The pager is measured and laid out so instantiateItem can build page 2, whose fragment
        // view is then awaited.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1280);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        Wait.until(() -> page.getView() != null);
        assertEquals("The new waterfront stop", ((TextView) page.getView().findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void aYoutubeRowPlaysItsVideoInTheYoutubeActivity() {
        List<Row> rows = show("news-1401");
        // Row 11 is the YouTube row, and its intent carries the video id under youtube_video.
        shown(rows.get(11)).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("yt-harbour01", intent.getStringExtra("youtube_video"));

        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
        Fragment fragment = player.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        // With a key given, the fragment's view shows the video id after a leading symbol, unlike
        // the empty view that a null key leaves.
        assertEquals("\u25B6 yt-harbour01", ((TextView) fragment.getView()).getText().toString());
    }

    @Test
    public void aVideoRowPlaysItsVideoWithTheSectionsPrerollAds() {
        List<Row> rows = show("news-1401");
        // Row 9 is the video row.
        shown(rows.get(9)).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PrerollAdsVideoActivity.class.getName(), intent.getComponent().getClassName());

        PrerollAdsVideoActivity player = Robolectric.buildActivity(PrerollAdsVideoActivity.class, intent).setup().get();
        BrightcoveExoPlayerVideoView video = player.findViewById(R.id.brightcove_video_view);
        // Playback starts asynchronously, so the test waits for isPlaying before reading the
        // loaded video.
        Wait.until(video::isPlaying);
        assertEquals("bus-video-3401", video.getCurrentVideo().getId());
        // The account id is expected to be the first entry of the brightcove_account array.
        assertEquals(app.getResources().getStringArray(R.array.brightcove_account)[0], video.getCurrentVideo().getAccountId());
        String adTag = intent.getStringExtra("INTENT_EXTRA_AD_URL");
        // The ad tag is checked for the video id as its vid parameter and for news as vsec1, which
        // appears URL-encoded inside a nested value.
        assertTrue(adTag.contains("&vid=bus-video-3401&") && adTag.contains("vsec1%3Dnews%26"));
        assertTrue(((SimpleExoPlayer) ((ExoPlayerVideoDisplayComponent) video.getVideoDisplay()).getExoPlayer()).getAudioAttributes() != null);
    }

    @Test
    public void theLastRowLeadsBackToTheSection() {
        List<Row> rows = show("news-1003");
        // The next-article row sits second from the end, before the trailing EmptyRow. For this
        // article it names the section instead of a story, and its click calls onRetry, which Host
        // records as back.
        View next = shown(rows.get(rows.size() - 2));
        assertEquals("News", ((TextView) next.findViewById(R.id.next_article_title)).getText().toString());
        next.performClick();
        assertEquals(Arrays.asList("back"), host.events);
    }
    @Test
    public void aGalleryArticleShowsItsPicturesAndOpensTheGalleryAtOne() {
        // This article is built with ArticleFragment.newInstance instead of the builder, and its
        // rows are read from the same articleRecyclerView.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ArticleFragment.newInstance("gallery-2001",
                app.getString(com.sylavel.handset.R.string.key_t_product), false, "brand", "site")).commitNow();
        Wait.until(() -> adapter() != null);
        List<Row> rows = adapter().getItems();
        // the first picture heads the gallery, the others are its thumbnails
        assertEquals(Arrays.asList(HeroRow.class, LogoBylineComponent.class, ImageRow.class, ImageRow.class, EmptyRow.class), classes(rows));
        // Row 3 is the second thumbnail, the third picture counting the hero, so the gallery of
        // three opens at index 2.
        shown(rows.get(3)).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ViewPager pager = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get().findViewById(R.id.galleryPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
    @Test
    public void keyEventsPastTheThirdWaitBehindTheExpandButton() {
        List<Row> rows = show("news-1402");
        Wait.until(() -> rows.stream().anyMatch(row -> row instanceof LiveFeedRow));
        int start = rows.indexOf(rows.stream().filter(row -> row instanceof KeyEventsHeaderRow).findFirst().get());
        // For this article only three key events show before the expand button, and the rest wait
        // behind it.
        assertEquals(Arrays.asList(KeyEventsHeaderRow.class, KeyEventComponent.class, KeyEventComponent.class, KeyEventComponent.class,
                ExpandButtonRow.class, KeyEventsHeaderRow.class), classes(rows.subList(start, start + 6)));
        // archived coverage: its feed is "Updates", not a live feed
        assertEquals("Updates", ((TextView) shown(rows.get(start + 5)).findViewById(R.id.title)).getText().toString());

        View expand = shown(rows.get(start + 4)).findViewById(R.id.actionButtonExpand);
        expand.performClick();
        // One click inserts the two hidden events ahead of the button, which moves from start + 4
        // to start + 6.
        assertEquals(Arrays.asList(KeyEventComponent.class, KeyEventComponent.class, KeyEventComponent.class, KeyEventComponent.class,
                KeyEventComponent.class, ExpandButtonRow.class), classes(rows.subList(start + 1, start + 7)));
        // A second click folds them away again, returning the button to start + 4 and the second
        // header to start + 5.
        expand.performClick();
        assertEquals(ExpandButtonRow.class, rows.get(start + 4).getClass());
        assertEquals(KeyEventsHeaderRow.class, rows.get(start + 5).getClass());
    }
}
