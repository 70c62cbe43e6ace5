/*
 * Shows one news story as a vertical list of rows in a RecyclerView. ArticleFragmentBuilder writes
 * the settings into the fragment's argument Bundle, and onCreate reads them back from that Bundle
 * or from saved state. onCreateView then either shows a story passed in the arguments or fetches
 * it by id through TcogService. showStory asks buildComponents for the rows, which come in the
 * order given by a RowTypeProvider (DefaultOrder when none is set), and hands them to a
 * GalleryAdapter. A connectivity receiver is registered when a story is shown and on resume, and
 * removed on pause.
 */
package com.sylavel.api.article.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.api.article.R;
import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.ArticleCardComponent;
import com.sylavel.api.article.component.BylineRow;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.DefaultOrder;
import com.sylavel.api.article.component.EmbedUtils;
import com.sylavel.api.article.component.EmptyRow;
import com.sylavel.api.article.component.EmptyToolbarRow;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.ImageRow;
import com.sylavel.api.article.component.LogoBylineComponent;
import com.sylavel.api.article.component.NewsStoryListener;
import com.sylavel.api.article.component.NextArticleComponent;
import com.sylavel.api.article.component.OnLoadingListener;
import com.sylavel.api.article.component.QuoteRow;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.component.RowMarker;
import com.sylavel.api.article.component.RowTypeProvider;
import com.sylavel.api.article.component.SectionCards;
import com.sylavel.api.article.component.TextRow;
import com.sylavel.api.article.component.TimePostedRow;
import com.sylavel.api.article.component.TitleRow;
import com.sylavel.api.article.component.TweetRow;
import com.sylavel.api.article.component.VideoRow;
import com.sylavel.api.article.component.WebRowComponent;
import com.sylavel.api.article.component.YoutubeRowComponent;
import com.sylavel.api.article.presenter.LiveCoveragePresenter;
import com.sylavel.api.article.renderer.ArticleTextFormatter;
import com.sylavel.api.article.renderer.DateUtils;
import com.sylavel.api.content.access.ContentAccess;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.HTMLText;
import com.sylavel.api.content.model.IFrame;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Promo;
import com.sylavel.api.content.model.Video;
import com.sylavel.api.content.service.ContentService;
import com.sylavel.api.content.service.tcog.TcogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that shows a news story as a list of rows.
 * Create it with ArticleFragmentBuilder.
 */
public class ArticleFragment2 extends Fragment {

    /**
     * Bundle keys. The stored strings are the real identifiers, so changing a value here means
     * state saved under the old value will no longer be found. RECYCLER_VIEW_STATE is written only
     * by onSaveInstanceState, never by build().
     */
    private static final String ARTICLE_ID = "Article_ID";
    private static final String THEME = "article_theme";
    private static final String OREDERER = "article_orderer";
    private static final String NEWS_STORY = "newsstory";
    private static final String SEARCH_ENDPOINT = "SEARCH_ENDPOINT";
    private static final String API_KEY = "API_KEY";
    private static final String YOUTUBE_API_KEY = "youtube_api_key";
    private static final String PREROLL_AD_URL = "preroll_ad_url";
    private static final String PRODUCT_KEY = "product_key";
    private static final String SECTION_NAME = "section_name";
    private static final String SECTION_SLUG = "section_slug";
    private static final String TABLET_LAYOUT = "tablet_layout";
    private static final String AD_UNIT_ID = "ad_unit_id";
    private static final String TESTING_MODE = "testing_mode";
    private static final String USER_TOKEN = "user_token";
    private static final String COMMENTS_PROVIDER = "comments_provider";
    private static final String COMMENTS_ENDPOINT = "comments_endpoint";
    private static final String IS_DEEP_LINKED_ARTICLE = "is_deep_linked_article";
    private static final String RECYCLER_VIEW_STATE = "recycler_view_state";
    private static final String USE_SCROLLABLE_WEBVIEW = "use_scrollable_webview";

    /**
     * Taken from the story's own id when a story was passed in the arguments, otherwise from the
     * ARTICLE_ID argument, and then used by fetchStory and live coverage.
     */
    public String articleId;

    private String searchEndpoint;
    private String apiKey;

    private SectionCards theme;
    private RowTypeProvider orderer;
    /**
     * components is the very list handed to the adapter, so an index into it is an adapter
     * position; onConnectivityChanged, refreshImages and onPause depend on that. commentComponents
     * is created fresh in onCreate and is re-attached in onResume.
     */
    private List<Row> components, commentComponents;
    /**
     * Kept so the scroll listener in showStory can update its parallax; it holds the last hero row
     * built.
     */
    private HeroRow heroComponent;
    private NewsStoryListener nextArticleListener;
    private String commentsProvider;

    private String productKey;
    private String sectionName;
    private String sectionSlug;
    private String prerollAdUrl;

    private boolean tabletLayout;

    private String youtubeEmbedHtml = "<style>.youtube-iframe {display: block;height: 0;overflow: hidden;padding: 0;padding-bottom: 56.25%;position: relative;margin-bottom: 20px;}" +
            ".youtube-iframe iframe {border: 0;bottom: 0;height: 100%;left: 0;position: absolute;top: 0;width: 100%;}</style>" +
            "<div class=\"youtube-iframe\"><iframe src=\"YOUTUBE_URL\" frameborder=\"0\" allowfullscreen=\"\"></iframe></div>";

    private int testingMode;

    private String userToken;
    private String commentsEndpoint;
    private boolean deepLinkedArticle;

    // components used
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private GalleryAdapter adapter;
    private ContentService contentService;

    private String adUnitId;
    /**
     * Becomes true only in onCreate, and only when the Bundle holds a non-null AD_UNIT_ID; the
     * DESCRIPTION case inserts an ad row only while it is true.
     */
    private boolean adsEnabled = false;
    private String youtubeApiKey;

    private boolean useScrollableWebview;
    /**
     * Scroll state read in onCreate and applied in showStory once the adapter and layout manager
     * exist.
     */
    private Parcelable recyclerViewState;

    public int position = 0;
    /**
     * Set from the fetched story in fetchStory; it stays false when the story came from the
     * arguments.
     */
    public boolean commentsAllowed = false;

    /**
     * Implemented by the host activity to receive the story once it has been fetched.
     */
    public interface ArticleStoryListener {
        void onStoryLoaded(NewsStory newsStory);
    }

    /**
     * Collects settings and turns them into the argument Bundle in build(). Each listener setter
     * throws IllegalArgumentException unless the listener is an Activity. The fragment gets its
     * listeners from the attached activity in onAttach and fetchStory, not from this builder.
     */
    public static class ArticleFragmentBuilder {
        private String articleId;

        private String searchEndpoint;
        private String apiKey;
        private String fields = "body,full";
        private SectionCards theme;
        private boolean tabletLayout;
        /**
         * Passed unchanged to HeroRow.setImageIndex and VideoRow.setStartPosition.
         */
        private int testingMode = -1;
        private ArticleStoryListener storyListener;
        private RowMarker hostListener;
        private RowTypeProvider orderer;
        private NewsStory newsStory = null;
        private String productKey;
        private CommentsRow.CommentsListener commentsListener;

        private boolean hasAdUnitId = false;
        private String adUnitId;
        private String youtubeApiKey;
        private String sectionName;
        private String sectionSlug;
        private String prerollAdUrl;

        private boolean deepLinkedArticle;
        private String userToken;
        private String commentsProvider;
        private String commentsEndpoint;

        private boolean useScrollableWebview;


        public ArticleFragmentBuilder() {
        }

        public ArticleFragmentBuilder setTestingMode(int testingMode) {
            this.testingMode = testingMode;
            return this;
        }

        public ArticleFragmentBuilder setOrderer(RowTypeProvider orderer) {
            this.orderer = orderer;
            return this;
        }

        public ArticleFragmentBuilder setTheme(SectionCards theme) {
            this.theme = theme;
            return this;
        }

        public ArticleFragmentBuilder setHostListener(RowMarker listener) {
            if (!(listener instanceof Activity))
                throw new IllegalArgumentException("This listener should be the host activity");
            hostListener = listener;
            return this;
        }

        public ArticleFragmentBuilder setCommentsListener(CommentsRow.CommentsListener listener) {
            if (!(listener instanceof Activity))
                throw new IllegalArgumentException("This listener should be the host activity");
            commentsListener = listener;
            return this;
        }

        public ArticleFragmentBuilder setStoryListener(ArticleStoryListener listener) {
            if (!(listener instanceof Activity))
                throw new IllegalArgumentException("This listener should be the host activity");
            storyListener = listener;
            return this;
        }

        /**
         * A story set here is serialized into the arguments. onCreateView then shows it at once
         * without a network fetch, and onCreate takes articleId from the story's id in place of
         * any id set with setArticleId.
         */
        @Deprecated
        public ArticleFragmentBuilder setNewsStory(NewsStory newsStory) {
            this.newsStory = newsStory;
            return this;
        }

        public ArticleFragmentBuilder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        /**
         * AD_UNIT_ID is put only when setAdUnitId received a non-null value. Without the key,
         * onCreate leaves ads disabled. TESTING_MODE is always written, so the -1 default reaches
         * the fragment when it is never set.
         */
        public ArticleFragment2 build() {
            ArticleFragment2 f = new ArticleFragment2();
            Bundle args = new Bundle();
            args.putString(ARTICLE_ID, articleId);
            args.putString(SEARCH_ENDPOINT, searchEndpoint);
            args.putString(API_KEY, apiKey);
            if(hasAdUnitId)
                args.putString(AD_UNIT_ID, adUnitId);

            args.putSerializable(OREDERER, orderer);
            args.putSerializable(NEWS_STORY, newsStory);
            args.putString(YOUTUBE_API_KEY, youtubeApiKey);
            args.putSerializable(THEME, theme);
            args.putString(PRODUCT_KEY, productKey);
            args.putString(SECTION_NAME, sectionName);
            args.putString(SECTION_SLUG, sectionSlug);
            args.putString(PREROLL_AD_URL, prerollAdUrl);
            args.putBoolean(TABLET_LAYOUT, tabletLayout);
            args.putInt(TESTING_MODE, testingMode);
            args.putString(USER_TOKEN, userToken);
            args.putBoolean(IS_DEEP_LINKED_ARTICLE, deepLinkedArticle);
            args.putString(COMMENTS_PROVIDER, commentsProvider);
            args.putString(COMMENTS_ENDPOINT, commentsEndpoint);
            args.putBoolean(USE_SCROLLABLE_WEBVIEW, useScrollableWebview);

            f.setArguments(args);


            return f;
        }

        public ArticleFragmentBuilder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }
        public ArticleFragmentBuilder setDeepLinkedArticle(boolean deepLinkedArticle) {
            this.deepLinkedArticle = deepLinkedArticle;
            return this;
        }
        public ArticleFragmentBuilder setYoutubeApiKey(String youtubeApiKey) {
            this.youtubeApiKey = youtubeApiKey;
            return this;
        }

        public ArticleFragmentBuilder setUseScrollableWebview(boolean useScrollableWebview){
            this.useScrollableWebview = useScrollableWebview;
            return this;
        }


        public ArticleFragmentBuilder setSectionName(String sectionName) {
            this.sectionName = sectionName;
            return this;
        }

        /**
         * A null argument is ignored, so an earlier non-null id stays in place and ads stay
         * enabled.
         */
        public ArticleFragmentBuilder setAdUnitId(String adUnitId) {
            if(adUnitId!= null){
                this.adUnitId = adUnitId;
                this.hasAdUnitId = true;
            }

            return this;
        }

        public ArticleFragmentBuilder setPrerollAdUrl(String prerollAdUrl) {
            this.prerollAdUrl = prerollAdUrl;
            return this;
        }

        public ArticleFragmentBuilder setProductKey(String productKey) {
            this.productKey = productKey;
            return this;
        }

        public ArticleFragmentBuilder setSectionSlug(String sectionSlug) {
            this.sectionSlug = sectionSlug;
            return this;
        }

        public ArticleFragmentBuilder setTabletLayout(boolean tabletLayout) {
            this.tabletLayout = tabletLayout;
            return this;
        }

        public ArticleFragmentBuilder setUserToken(String token) {
            this.userToken = token;
            return this;
        }


        public ArticleFragmentBuilder setCommentsProvider(String commentsProvider) {
            this.commentsProvider = commentsProvider;
            return this;
        }

        public ArticleFragmentBuilder setCommentsEndpoint(String commentsEndpoint) {
            this.commentsEndpoint = commentsEndpoint;
            return this;
        }


    }

    /**
     * Set in onAttach by casting the activity; it stays null if that cast fails.
     */
    private TrackingCallback hostListener;
    private VisibilityListener visibilityListener;
    private NewsStory newsStory;

    /**
     * Set by buildComponents when it adds a web embed row. showStory reads it only after
     * buildComponents has run, to pick the layout manager settings.
     */
    private boolean hasEmbeddedMedia;

    /**
     * Row position where live coverage entries start; it equals the row count at the end of the
     * description rows.
     */
    private int liveCoverageIndex;

    /**
     * Wraps each item in li tags inside a single ul, inserting the items as given, so they may
     * contain markup. For example, ["one","two"] gives <ul><li>one</li><li>two</li></ul>. An empty
     * list gives <ul></ul>, but its only caller skips empty lists.
     */
    private String toHtmlList(List<String> items) {
        StringBuilder baseHtml = new StringBuilder();
        baseHtml.append("<ul>");
        for (String item : items) {
            baseHtml.append("<li>").append(item);
            baseHtml.append("</li>");
        }
        baseHtml.append("</ul>");
        return baseHtml.toString();
    }

    /**
     * Finds every capiId="..." (or capiid) attribute in the body and maps that id to the related
     * content item of type IMAGE, VIDEO or IFRAME with the same id. For example, the text capiId =
     * "a1_b" yields the id a1_b, because the id is taken from between the first and last quote of
     * the match. Ids that match no such item are left out. A repeated id simply overwrites the
     * same entry. A story with no related content yields an empty map.
     */
    private Map<String, Content> extractCapiContent(NewsStory story, String body) {
        Pattern pattern = Pattern.compile("capi[iI]d\\s*=\\s*\"([A-Za-z0-9_]*)\"");
        Matcher matcher = pattern.matcher(body);
        String strippedBody = body;
        Map<String, Content> related = new HashMap<>();
        while (matcher.find()) {
            String match = matcher.group();
            String id = match.substring(match.indexOf("\"") + 1, match.lastIndexOf("\""));
            List<Content> relatedContent = story.getRelatedContent();
            if (relatedContent != null) {
                for (Content content : relatedContent) {
                    if ((content.getContentType() == ContentType.IMAGE || content.getContentType() == ContentType.VIDEO || content.getContentType() == ContentType.IFRAME) && content.getId().getValue().equals(id)) {
                        String endPTag = "</p>";
                        String startPTag = "<p>";
                        Pattern imageOrVideoPattern = Pattern.compile("(" + endPTag + startPTag + ")*(<a([^>]+)capi[iI]d=\"" + id + "\"></a>)(" + endPTag + startPTag + ")*");
                        Matcher imageOrVideoMatcher = imageOrVideoPattern.matcher(strippedBody);
                        if (imageOrVideoMatcher.find()) {
                            strippedBody = strippedBody.replace(imageOrVideoMatcher.group(), imageOrVideoMatcher.group(2));
                        }
                        related.put(id, content);
                    }
                }
            }
        }
        return related;
    }

    /**
     * Rebuilds the whole list from scratch on each call, then registers the connectivity receiver.
     * That is why the receiver exists only once a story is on screen.
     */
    private void showStory(NewsStory story) {
        progressBar.setVisibility(View.GONE);

        // The adapter must exist before buildComponents runs, because the live coverage presenter
        // started from there is handed this adapter.
        adapter = new GalleryAdapter();
        List<Row> itemList = buildComponents(story);
        adapter.setItems(itemList);
        // Advertisement rows get the adapter as their callback only after setItems, so the adapter
        // already holds them.
        for (Row component : itemList) {
            if (component instanceof AdvertisementRow){
                ((AdvertisementRow)component).setFragmentCallback(adapter);
            }
        }

        // hasEmbeddedMedia is only known after buildComponents, so this choice has to follow it.
        // Stories with embeds or live coverage get 5000 in place of 500 for the layout manager.
        if (hasEmbeddedMedia || story.hasLiveCoverage()) {
            recyclerView.setLayoutManager(new PreFetchLinearLayoutManager(getContext(), 5000));
            // keep rows cached so embedded content is not reloaded while scrolling
            recyclerView.setItemViewCacheSize(story.hasLiveCoverage() ? 100 : itemList.size());
        } else
            recyclerView.setLayoutManager(new PreFetchLinearLayoutManager(getContext(), 500));
        // The listener below is added after the adapter is set. On each scroll it asks the current
        // hero row to update its parallax, doing nothing when no hero row was built.
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (heroComponent != null)
                    heroComponent.updateParallax();
            }

        });

        // The saved scroll position is restored only now, once the adapter holds its rows, so it
        // has content to apply to.
        if(recyclerViewState != null && recyclerView.getLayoutManager() != null){
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }

        registerConnectivityReceiver();


    }

    /**
     * When capiIds is null, meaning the story had no body, the primary video wins if present.
     * Otherwise it returns the first related VIDEO whose id is not referenced in the body, so a
     * video placed inline is not repeated as the hero. For example, with related videos v1 and v2
     * and capiIds {v1}, it returns v2. With capiIds {v1, v2}, it returns null.
     */
    private Content findVideoContent(NewsStory s, Set<String> capiIds) {
        if (capiIds == null && s.getPrimaryVideo() != null)
            return s.getPrimaryVideo();
        if (s.getRelatedContent() == null)
            return null;
        for (Content content : s.getRelatedContent()) {
            if (content.getContentType() == ContentType.VIDEO && (capiIds == null || !capiIds.contains(content.getId().getValue())))
                return content;
        }
        return null;
    }

    /**
     * Accepts the substitute image only when its container types include PRIMARY; otherwise it
     * returns null.
     */
    private Content findSubstituteImage(NewsStory s) {
        if (s.substituteImage != null && s.substituteImage.getContainerTypes() != null
                && s.substituteImage.getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
            return s.substituteImage;
        }
        return null;
    }

    /**
     * Picks the hero in this order: video, then primary image, then substitute image. For an
     * ImageGallery the result of ArticleCardComponent.getPrimaryImage always replaces whatever was
     * chosen.
     */
    private Content chooseHeroContent(NewsStory story, Set<String> capiIds) {
        Content heroContent = findVideoContent(story, capiIds);
        if (heroContent == null) {
            heroContent = story.getPrimaryImage() != null ? story.getPrimaryImage() : findSubstituteImage(story);
        }
        if (story instanceof ImageGallery) {
            heroContent = ArticleCardComponent.getPrimaryImage(story);
        }
        return heroContent;

    }

    /**
     * Builds the rows in the order of the row types, skipping any type whose data is missing. Then
     * it gives the hero row and the image rows one shared image list, so gallery indices line up.
     * capiObjects stays null when the story has no body, which tells findVideoContent to prefer
     * the primary video.
     */
    private List<Row> buildComponents(NewsStory story) {
        List<Row> components = new ArrayList<>();
        List<Image> images = new ArrayList<>();
        String body = ArticleTextFormatter.reindent(story.getBody(), true);
        Map<String, Content> capiObjects = null;
        if (story.getBody() != null) {
            capiObjects = extractCapiContent(story, body);
            body = body.replace("\t", "")
                    .replaceAll("\\<div.*?\\>.*?\\<\\/div\\>", "")
                    .replaceAll("\\<script.*\\>.*\\</script\\>", "")
                    .replaceAll("<p></p>", "").replaceAll("</p>", "\n")
                    .replaceAll("<p>", "");
        }

        // Each entry produces its own row, so a type listed twice is built twice, and a type not
        // listed is never built.
        Row.RowType[] rowTypes = (orderer == null) ? new DefaultOrder().getRowTypes() : orderer.getRowTypes();

        for (Row.RowType row : rowTypes) {
            switch (row) {
                case HERO:
                    Set<String> capiIds = capiObjects == null ? null : capiObjects.keySet();
                    Content heroContent = chooseHeroContent(story, capiIds);
                    // Only an Image hero goes into the shared gallery list; in that case it sits
                    // at index 0.
                    if (heroContent instanceof Image)
                        images.add((Image) heroContent);
                    heroComponent = new HeroRow(getContext(), story.getSubtitle(),
                            sectionName, sectionSlug, heroContent, theme.getLinkedGroup(), prerollAdUrl, hostListener);
                    heroComponent.setImageIndex(testingMode);
                    components.add(heroComponent);
                    break;
                case STANDFIRST:
                    String standfirst = story.getDescription();
                    if (standfirst != null) {
                        // Embedded newlines are removed and a single newline is appended, so "Line
                        // one\nLine two" becomes "Line oneLine two\n".
                        standfirst = standfirst.replaceAll("\n", "") + "\n";
                        components.add(new TextRow(getContext(), standfirst, theme.getFooterCard(), Row.RowType.STANDFIRST));
                    }
                    break;
                case EMPTY:
                    EmptyRow emptyComponent = new EmptyRow(getContext());
                    components.add(emptyComponent);
                    break;
                case EMPTY_TOOLBAR:
                    EmptyToolbarRow emptyToolbarComponent = new EmptyToolbarRow(getContext());
                    components.add(emptyToolbarComponent);
                    break;
                case TIME_POSTED:
                    components.add(new TimePostedRow(getContext(), DateUtils.timeAgo(story.getDateUpdated(), false), theme.getPrimaryCard()));
                    break;
                case LOGO_BYLINE_TIME_POSTED:
                    // With no byline only the source is shown; otherwise both are joined, as in
                    // "Staff Writer, Wire Service". A null source is passed through unchanged.
                    String byline = story.getByline() == null ? story.getOriginalSource() : story.getByline() + ", " + story.getOriginalSource();
                    LogoBylineComponent logoByline = new LogoBylineComponent(getContext(),
                            byline, DateUtils.formatPostedDate(story.getDateUpdated()), theme.getHeroCard(), story.getPaidStatus() == PaidStatus.PREMIUM);
                    components.add(logoByline);
                    break;
                case TITLE:
                    components.add(new TitleRow(getContext(), story.getSubTitle(), theme.getSecondaryCard()));
                    break;
                case BYLINE:
                    // A null or empty byline produces no row.
                    if (story.getByline() != null && !story.getByline().equals("")) {
                        components.add(new BylineRow(getContext(), story.getByline(), theme.getPrimaryCard()));
                    }
                    break;
                case DESCRIPTION:
                    List<Content> paragraphs = story.getParagraphs();
                    // Paragraph entries carry only ids, and the full objects are looked up here. A
                    // paragraph whose id is not in story.getRelated() produces no row. A later
                    // related item with the same id replaces an earlier one.
                    Map<String, Content> relatedMap = new HashMap<>();
                    if (story.getRelated() != null) {
                        for (Content content : story.getRelated()) {
                            relatedMap.put(content.getId().getValue(), content);
                        }
                    }
                    // Row count before the description rows; it is used to put the ad in the
                    // middle of this block.
                    int count = components.size();
                    if (paragraphs != null)
                        for (Content content : paragraphs) {
                            if (content instanceof HTMLText) {
                                List<String> quotes = ArticleTextFormatter.extractBlockquotes(((HTMLText) content).getHtml());
                                // The first extracted element becomes the paragraph text and each
                                // remaining one becomes a quote row, so the returned list must
                                // hold at least one element.
                                components.add(new TextRow(getContext(), quotes.remove(0), theme.getExtraCard(), Row.RowType.DESCRIPTION));
                                for (String s : quotes)
                                    components.add(new QuoteRow(getContext(), s, null));
                            } else if (content instanceof Video) {
                                Video video = (Video) relatedMap.get(content.getId().getValue());
                                if (video != null) {
                                    VideoRow videoRow = new VideoRow(getContext(), video, sectionSlug, theme.getBottomBar(), prerollAdUrl, hostListener);
                                    videoRow.setStartPosition(testingMode);
                                    components.add(videoRow);
                                }

                            } else if (content instanceof IFrame && ContentAccess.isAvailable(getContext())) {
                                IFrame iframe = (IFrame) relatedMap.get(content.getId().getValue());
                                if (iframe != null) {
                                    // Only a non-YouTube iframe with a URL counts as playable for
                                    // the web row.
                                    boolean isPlayable = iframe != null
                                            && iframe.getIframeUrl() != null
                                            && !"youtube".equalsIgnoreCase(iframe.getIframeType());
                                    // A YouTube-typed iframe becomes a YouTube row only when a
                                    // video id can be parsed and a YouTube API key was supplied;
                                    // otherwise it is dropped.
                                    if ("youtube".equalsIgnoreCase(iframe.getIframeType())) {
                                        if (iframe.getIframeUrl() != null) {
                                            String embedUrl = EmbedUtils.parseVideoId(iframe.getIframeUrl());
                                            if(!TextUtils.isEmpty(embedUrl) && youtubeApiKey != null){
                                                components.add(new YoutubeRowComponent(getContext(), embedUrl, null, youtubeApiKey));
                                            }

                                        }

                                    }else {
                                        String embedHtml = iframe != null ? EmbedUtils.iframeToHtml(iframe) : null;
                                        if (embedHtml != null) {
                                            // Tweet and video tags are checked first, so HTML
                                            // containing one of them becomes a TweetRow even if it
                                            // also mentions youtube.com.
                                            if (embedHtml.contains(EmbedUtils.TWEET_TAG) || embedHtml.contains(EmbedUtils.VIDEO_TAG)) {
                                                TweetRow tweetRow = new TweetRow(getContext(), EmbedUtils.extractTweetId(embedHtml), null);
                                                components.add(tweetRow);
                                            } else if (embedHtml.contains("youtube.com")) {
                                                // A Youtube embed html, we should parse the embed id, if possible and play
                                                // Youtube with the embed
                                                String youtubeEmbedUrl = EmbedUtils.extractYoutubeId(embedHtml);
                                                if(!TextUtils.isEmpty(youtubeEmbedUrl) && youtubeApiKey != null){
                                                    components.add(new YoutubeRowComponent(getContext(), youtubeEmbedUrl, null, youtubeApiKey));
                                                }
                                            } else {
                                                // Any other embed is shown in a web view. Vine HTML
                                                // has autoplay turned off first, and
                                                // hasEmbeddedMedia is set so showStory keeps these
                                                // rows cached.
                                                if (embedHtml.contains("vine.co"))
                                                    embedHtml = EmbedUtils.disableAutoplay(embedHtml);
                                                WebRowComponent webRow = new WebRowComponent(getContext(), embedHtml, isPlayable, story.getBaseUrl(), null,
                                                        String.valueOf(iframe.getId().getValue()), hostListener,useScrollableWebview);
                                                webRow.setAnalyticsData(sectionSlug, story);
                                                components.add(webRow);
                                                hasEmbeddedMedia = true;
                                            }

                                        }


                                    }
                                }
                            } else if (content instanceof Image) {
                                Image imageObject = (Image) relatedMap.get(content.getId().getValue());
                                if (imageObject != null) {
                                    // The row's index is the list size before adding, so it is
                                    // this image's position in the shared gallery list. With an
                                    // image hero at 0, the next two inline images get 1 and 2.
                                    components.add(new ImageRow(getContext(), images.size(), imageObject, theme.getSubCard(), hostListener));
                                    images.add(imageObject);
                                }

                            } else if (content instanceof Promo) {
                                Promo promo = (Promo) relatedMap.get(content.getId().getValue());
                            }
                        }

                    // Inserts at the midpoint of the description block using integer division. For
                    // example, with count 5 and 9 rows, 5 + 4 / 2 gives position 7. With three
                    // description rows, 5 + 1 gives 6. With none, the ad goes directly at count.
                    if (ContentAccess.isAvailable(getContext()) && adsEnabled) {
                        components.add(count + (components.size() - count) / 2, new AdvertisementRow(getContext(), Row.RowType.ADVERTISEMENT, adUnitId));
                    }
                    // The index is taken after any ad insertion, so live coverage entries start
                    // right after the description block.
                    if (story.hasLiveCoverage() && !story.isLiveCoverageDisabled()) {
                        liveCoverageIndex = components.size();
                        startLiveCoverage(story);
                    }
                    break;
                case COMMENTS_BUTTON:
                    // Null byline and source become empty strings for analytics. The row is also
                    // kept in commentComponents so onResume can re-attach it. On tablets it is
                    // pinned.
                    if (story.isCommentsAllowed()) {
                        AnalyticsArticle analyticsArticle;
                        analyticsArticle = new AnalyticsArticle(story.getTitle(), story.getId().getValue(), story.getByline() == null ? "" : story.getByline(), story.getOriginalSource() == null ? "" : story.getOriginalSource(), story.getDateLive(), story.getPaidStatus() == PaidStatus.PREMIUM);
                        CommentsRow commentsRow = new CommentsRow(getActivity(), analyticsArticle, theme.getSharedCard(),
                                userToken,commentsEndpoint, (getActivity() instanceof CommentsRow.CommentsListener) ? ((CommentsRow.CommentsListener) getActivity()) : null);
                        commentsRow.setPinned(tabletLayout);
                        commentComponents.add(commentsRow);
                        components.add(commentsRow);
                    }
                    break;
                case NEXT_ARTICLE:
                    // Deep-linked articles get no next-article row.
                    if(!deepLinkedArticle){
                        components.add(new NextArticleComponent(getContext(), null, sectionName, story.getNextStory(), nextArticleListener));
                    }
                    break;
                case BULLET_LIST:
                    // Only a non-empty bullet list is rendered, as one HTML ul inside a text row.
                    if (story.getBulletList() != null && story.getBulletList().size() > 0) {
                        String bulletList = toHtmlList(story.getBulletList());
                        components.add(new TextRow(getContext(), bulletList, theme.getExtraCard(), Row.RowType.BULLET_LIST));
                    }
                    break;

            }
        }

        for (Row component : components) {
            if (component instanceof HeroRow) {
                ((HeroRow) component).setImages(images);
            } else if (component instanceof ImageRow) {
                ((ImageRow) component).setImages(images);
            }
        }
        this.components = components;
        return components;

    }

    /**
     * Loads the story by id through TcogService with productKey. An unsuccessful response and a
     * body that is not a NewsStory, which includes a null body, both go through onFailure.
     * onFailure shows a toast only while the fragment is added.
     */
    private void fetchStory() {
        // Fetch the story from the ID obtained
        TcogService.loadContent(getActivity().getApplicationContext(), productKey, articleId, false, new Callback<Content>() {
            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getContext(), "An unexpected error occurred.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                if (!response.isSuccessful()){
                    Throwable t = new Exception(response.errorBody().toString());
                    this.onFailure(call, t);
                    return;
                }
                if (!(response.body() instanceof NewsStory)){
                    this.onFailure(call, new ClassCastException());
                    return;
                }
                NewsStory newStory = (NewsStory) response.body();
                // The listener hears about the story before showStory and whether or not isAdded()
                // holds. commentsAllowed is likewise updated either way.
                if (getActivity() instanceof ArticleStoryListener) {
                    ((ArticleStoryListener) getActivity()).onStoryLoaded(newStory);
                }
                if (isAdded()) {
                    showStory(newStory);
                }

                // When comments are not allowed, the visibility listener is told false; nothing is
                // sent when they are allowed.
                commentsAllowed = newStory.isCommentsAllowed();

                if(visibilityListener != null && !commentsAllowed){
                    visibilityListener.onVisibilityChanged(false);
                }

            }
        });
    }

    /**
     * Hands this fragment, the current adapter and liveCoverageIndex to a new presenter, which is
     * started immediately.
     */
    private void startLiveCoverage(NewsStory newsStory) {
        LiveCoveragePresenter presenter = new LiveCoveragePresenter(this, adapter);
        presenter.start(newsStory.getLiveCoverage(), sectionSlug, articleId, newsStory, liveCoverageIndex);
    }

    private BroadcastReceiver connectivityReceiver;

    /**
     * Unregistering first keeps at most one receiver registered, even though both showStory and
     * onResume call this. A missing EXTRA_NO_CONNECTIVITY counts as connected.
     */
    private void registerConnectivityReceiver() {
        unregisterConnectivityReceiver();
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                onConnectivityChanged(connected);

            }

        };
        getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Clears the field after unregistering, so calling this twice does nothing the second time.
     */
    private void unregisterConnectivityReceiver(){
        if(connectivityReceiver!=null){
            getContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Re-registers the receiver, which onPause removed, and re-attaches comment rows, which
     * onPause detached along with all other rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerConnectivityReceiver();

        if(commentComponents != null){
            com.annimon.stream.Stream.of(commentComponents).forEach(Row::onAttach);
        }


    }

    /**
     * Detaches every row built by the last buildComponents and stops connectivity updates until
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (components != null) {
            for (Row row : components) {
                row.onDetach();
            }
        }
        unregisterConnectivityReceiver();

    }

    /**
     * The layout is inflated without a parent. Fragments that got their story in the arguments
     * show it at once; the others fetch it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_article, null);

        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.articleRecyclerView);
        if (tabletLayout) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int extraWidth = (int) getResources().getDimension(R.dimen.articleWidth);
            // Side padding centres a column of articleWidth. For example, a 1200 px screen and an
            // 800 px column give 200 px on each side. A narrower screen gets no padding.
            // clipToPadding false lets rows draw inside the padding while scrolling.
            int padding = dm.widthPixels - extraWidth;
            if (padding > 0) padding /= 2;
            else padding = 0;

            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
        }
        if (newsStory != null) {
            showStory(newsStory);
        } else
            fetchStory();
        return v;
    }

    /**
     * Asks the adapter to rebind every row position, and does nothing before a story has been
     * shown.
     */
    public void refreshImages(){
        if(components != null && components.size()> 0 && adapter != null){
            for(int i = 0; i< components.size(); ++i){
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * If the activity is not a TrackingCallback, the cast throws before visibilityListener is set,
     * so that listener stays unset even when the activity implements it. The next-article listener
     * is assigned outside the try and does not depend on the cast.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            hostListener = (TrackingCallback) activity;
            if (activity instanceof VisibilityListener) {
                visibilityListener = (VisibilityListener) activity;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (activity instanceof NewsStoryListener)
            nextArticleListener = (NewsStoryListener) activity;

    }

    /**
     * Only rows implementing OnLoadingListener are told the new state and rebound. Their index in
     * components matches the adapter position because the adapter holds the same list.
     */
    public void onConnectivityChanged(boolean isConnected) {

        if (components != null && components.size() > 0) {

            for (int i = 0; i < components.size(); ++i) {
                Row component = components.get(i);
                if (component instanceof OnLoadingListener) {
                    ((OnLoadingListener)component).onLoadingChanged(isConnected);
                    if(adapter != null)
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Reads every setting from one Bundle, so a fragment with neither saved state nor arguments
     * fails on the first read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String articleId;
        // Without saved state, the same keys are read from getArguments(). build() and onSaveInstanceState
        // write the same keys, so one read path serves both.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();

        theme = (SectionCards) savedInstanceState.getSerializable(THEME);
        contentService = ContentService.Factory.create(getContext());
        newsStory = (NewsStory) savedInstanceState.getSerializable(NEWS_STORY);
        // A story passed in the arguments or saved state decides the id, overriding ARTICLE_ID.
        if (newsStory != null)
            articleId = newsStory.getId().getValue();
        else
            articleId = savedInstanceState.getString(ARTICLE_ID);
        this.articleId = articleId;

        if(savedInstanceState.getString(AD_UNIT_ID)!=null){
            this.adUnitId = savedInstanceState.getString(AD_UNIT_ID);
            this.adsEnabled = true;
        }

        searchEndpoint = savedInstanceState.getString(SEARCH_ENDPOINT);
        apiKey = savedInstanceState.getString(API_KEY);

        if(savedInstanceState.getString(YOUTUBE_API_KEY)!=null){
            youtubeApiKey = savedInstanceState.getString(YOUTUBE_API_KEY);
        }

        orderer = (RowTypeProvider) savedInstanceState.getSerializable(OREDERER);
        prerollAdUrl = savedInstanceState.getString(PREROLL_AD_URL);
        productKey = savedInstanceState.getString(PRODUCT_KEY);
        sectionSlug = savedInstanceState.getString(SECTION_SLUG);
        sectionName = savedInstanceState.getString(SECTION_NAME);
        tabletLayout = savedInstanceState.getBoolean(TABLET_LAYOUT, false);
        // getInt falls back to 0 when the key is absent.
        testingMode = savedInstanceState.getInt(TESTING_MODE);

        userToken = savedInstanceState.getString(USER_TOKEN);
        commentsProvider = savedInstanceState.getString(COMMENTS_PROVIDER);
        commentsEndpoint = savedInstanceState.getString(COMMENTS_ENDPOINT);
        // Comment rows collected by buildComponents are tracked here for onResume.
        commentComponents = new ArrayList<>();

        deepLinkedArticle = savedInstanceState.getBoolean(IS_DEEP_LINKED_ARTICLE, false);
        recyclerViewState = savedInstanceState.getParcelable(RECYCLER_VIEW_STATE);

        useScrollableWebview = savedInstanceState.getBoolean(USE_SCROLLABLE_WEBVIEW);

    }

    /**
     * Writes the keys onCreate reads, including the layout manager's scroll state, which showStory
     * applies on restore. A null AD_UNIT_ID is stored as null, so ads stay disabled after restore.
     * recyclerView must already exist, so this relies on onCreateView having run.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(THEME, theme);
        outState.putSerializable(NEWS_STORY, newsStory);
        outState.putString(ARTICLE_ID, articleId);
        outState.putString(AD_UNIT_ID, adUnitId);

        outState.putString(SEARCH_ENDPOINT, searchEndpoint);
        outState.putString(API_KEY, apiKey);

        outState.putSerializable(OREDERER, orderer);
        outState.putString(PREROLL_AD_URL, prerollAdUrl);
        outState.putString(PRODUCT_KEY, productKey);
        outState.putString(SECTION_SLUG, sectionSlug);
        outState.putString(SECTION_NAME, sectionName);
        outState.putBoolean(TABLET_LAYOUT, tabletLayout);
        outState.putInt(TESTING_MODE, testingMode);
        outState.putString(USER_TOKEN, userToken);

        outState.putBoolean(IS_DEEP_LINKED_ARTICLE, deepLinkedArticle);

        outState.putString(COMMENTS_PROVIDER, commentsProvider);
        outState.putString(COMMENTS_ENDPOINT, commentsEndpoint);
        if(recyclerView.getLayoutManager() != null){
            outState.putParcelable(RECYCLER_VIEW_STATE, recyclerView.getLayoutManager().onSaveInstanceState());
        }

        outState.putBoolean(USE_SCROLLABLE_WEBVIEW, useScrollableWebview);



    }
}
