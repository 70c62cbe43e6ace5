/*
 * Shows one news section as a recycler list of story cards, with configured widgets such as
 * weather, games, sports scorecards, lockouts and banners placed between them. A reload begins in
 * fetchData, which sets the pendingLoads counter to one for the story fetch and adds one for each
 * widget whose data must be fetched first. Every completion callback ends in
 * unregisterConnectivityReceiver, which counts down and, only when the counter reaches zero,
 * builds the rows and installs a new ArticleAdapter. Phones get a single column from
 * buildSimpleLayout; tablets get a grid whose row spans come from a layout plan cached statically
 * per section slug and orientation. Widgets are then inserted by addWidget, and rows needing start
 * and stop calls are tracked so onResume and onPause can attach and detach them.
 */
package com.sylavel.handset.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.google.android.gms.ads.AdSize;
import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.ArticleCardComponent;
import com.sylavel.api.article.component.DeeplinkSection;
import com.sylavel.api.article.component.DefconItem;
import com.sylavel.api.article.component.DefconV2Item;
import com.sylavel.api.article.component.DigitalEditionLinkItem;
import com.sylavel.api.article.component.FullWidthStandfirstItem;
import com.sylavel.api.article.component.GamesSection;
import com.sylavel.api.article.component.HeroItem;
import com.sylavel.api.article.component.ImageBannerItem;
import com.sylavel.api.article.component.LockoutSection;
import com.sylavel.api.article.component.MyNewsSection;
import com.sylavel.api.article.component.OnRowClickListener;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.component.SectionContainerComponent;
import com.sylavel.api.article.component.StandfirstSection;
import com.sylavel.api.article.component.ThumbnailSection;
import com.sylavel.api.article.component.ThumbnailStandfirstSection;
import com.sylavel.api.article.component.WeatherSection;
import com.sylavel.api.article.fragment.ArticleAdapter;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.access.ContentAccess;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.api.content.model.weather.WeatherData;
import com.sylavel.api.content.service.weather.WeatherClient;
import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.FixtureListCallback;
import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.handset.ArticlePagerActivity;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.GamesActivity;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.MatchCenterActivity;
import com.sylavel.handset.OlympicActivity;
import com.sylavel.handset.PodcastActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.WebViewActivity;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.analytics.AnalyticsHelper.AnalyticsEvent;
import com.sylavel.handset.articleactions.ArticleActionDialog;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.model.SectionItem;
import com.sylavel.handset.scorecard.SectionRowCricketLiveWidget;
import com.sylavel.handset.scorecard.FifaScoresWidget;
import com.sylavel.handset.scorecard.ScorecardWidget;
import com.sylavel.handset.scorecard.ScorecardWidget2;
import com.sylavel.handset.scorecard.SooScorecardWidget;
import com.sylavel.handset.utils.ArticleLayoutBuilder;
import com.sylavel.handset.utils.ArticleLayoutBuilder.LayoutType;
import com.sylavel.handset.utils.SectionConfigs;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.SportsFixtureCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Section fragment listing a section's stories together with its configured widgets.
 */
public class SectionFragment extends SectionFragment2 implements OnRowClickListener {

    /**
     * Portrait tablet layout plans keyed by section slug, shared by every instance of this
     * fragment; created once in onCreate and emptied for all sections in onAuthEvent.
     */
    public static Map<String, List<LayoutType>> layoutCache;
    /**
     * Landscape counterpart of layoutCache; buildLayout picks between the two by the current
     * orientation.
     */
    public static Map<String, List<LayoutType>> layoutCacheAlt;

    /**
     * Loads still outstanding before the list can be built: the story fetch plus one per widget
     * fetch started in refreshContent. Only unregisterConnectivityReceiver decrements it, and the
     * build runs when it reaches zero.
     */
    private AtomicInteger pendingLoads = new AtomicInteger();
    /**
     * Replaced on every completed build and null before the first, which the click, resume and
     * auth paths check for.
     */
    private ArticleAdapter adapter;
    private AppConfig configApi;
    /**
     * Plan used by the current tablet build; addWidget walks it to turn a widget's tablet row hint
     * into a row index, and onAuthEvent clears it.
     */
    private List<LayoutType> layoutPlan;
    /**
     * Stories from the last successful load, filtered to NewsStory only, so a card's adapter
     * position indexes straight into this list in onRowClicked.
     */
    private List<Content> items;
    /**
     * Rows handed to the adapter; the grid's span lookup reads each position's span from this
     * list.
     */
    private List<Row> displayItems;
    /**
     * Widget settings for this section from remote config, sorted by tablet position on tablets so
     * they are inserted in position order.
     */
    private List<SectionItem> widgetConfigs;
    /**
     * Fixtures for the live cricket widget, set by setFixtures; addWidget skips that widget while
     * this is null or empty.
     */
    private List<Fixture> fixtures;
    /**
     * Fixtures per widget keyed by cacheKey, filled by the store methods and storeScores before
     * the list is built.
     */
    private Map<String, List<Fixture>> fixturesByKey = new HashMap<>();
    /**
     * Series per widget under the same cacheKey; loadRound needs it to query a round and fetches
     * it first when it is absent.
     */
    private Map<String, Series> seriesByKey = new HashMap<>();
    /**
     * Widget rows that must be attached on resume and detached on pause or before a rebuild;
     * filled by addLifecycleItem while addWidget runs.
     */
    private List<Row> lifecycleCards;

    /**
     * Upcoming ids fetched by loadLockoutWidget and handed to each LockoutSection row.
     */
    private List<Long> lockoutIds;
    /**
     * Weather from the last fetch; null after a failed or unsuccessful response, which makes
     * addWidget skip the weather widget.
     */
    private WeatherData weather;
    /**
     * Widgets inserted so far in the current build; reset in addWidgets, used to push tablet
     * insert indexes past widgets already added, and passed to the adapter.
     */
    private int itemOffset;
    /**
     * Row index where the third planned layout begins in a tablet build; addWidget moves it down
     * by one whenever it inserts a widget before it.
     */
    private int widgetStart;
    /**
     * DefCon stories in the current items; shifts configured widget positions, and is passed to
     * the tablet layout builder and to the adapter.
     */
    private int defconCount;
    /**
     * Ids of stories already read, from preferences; compared again on resume to pick up stories
     * read elsewhere.
     */
    private List<String> readStoryIds;
    /**
     * Set in onPause so onResume refreshes read marks only after a real pause, not on the first
     * resume.
     */
    private boolean paused;

    /**
     * Grid column count read from resources, set only on tablets in registerConnectivityReceiver;
     * on phones it stays 0, and the span lookup that reads spans exists only on the grid.
     */
    private int columnCount;

    /**
     * The slug goes into the arguments bundle under "bundle_key_slug", and the nav item is also
     * passed straight to setSection.
     */
    public static SectionFragment newInstance(NavItem navItem) {
        SectionFragment fragment = new SectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_slug", navItem.slug);
        fragment.setArguments(bundle);
        fragment.setSection(navItem);
        return fragment;
    }

    /**
     * Inserts every configured widget in config order, so a later widget's position is resolved
     * against a list that already holds the earlier ones. itemOffset restarts at zero here, and
     * addWidget raises it by one for each widget it actually inserts.
     */
    private void addWidgets(List<Row> list) {
        itemOffset = 0;

        // With no widget config or no rows, nothing is inserted and itemOffset stays zero.
        if (widgetConfigs == null || list == null) {
            return;
        }

        for (int i = 0; i < widgetConfigs.size(); i++) {
            SectionItem config = widgetConfigs.get(i);
            addWidget(list, config);
        }
    }

    /**
     * Gives every story card, including cards nested one level inside container rows, the comments
     * endpoint for the current environment mode.
     */
    private void setCommentEndpoint(List<Row> rows) {
        if (rows == null) {
            return;
        }
        // The environment mode from preferences indexes the comment_endpoints string array, so
        // that array needs an entry for every mode.
        String endpoint = getResources().getStringArray(R.array.comment_endpoints)[PreferenceHelper.getEnvMode(getContext())];
        for (Row row : rows) {
            if (row instanceof SectionContainerComponent) {
                for (ArticleCardComponent card : ((SectionContainerComponent) row).getSections()) {
                    card.setCommentsUrl(endpoint);
                }
                // For a container only its children are updated; the card check below is skipped
                // for the container itself.
                continue;
            }
            if (row instanceof ArticleCardComponent) {
                ((ArticleCardComponent) row).setCommentsUrl(endpoint);
            }
        }
    }

    /**
     * Returns true only when the story's id is in readStoryIds and the story was not already
     * marked read, so onResume notifies the adapter only for rows whose state changed. A null
     * story returns false.
     */
    private boolean markRead(NewsStory story) {
        if (story != null) {
            if (readStoryIds.contains(story.getId().getValue())) {
                if (!story.hasStoryBeenRead()) {
                    story.setReadStatus(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hosted inside a SectionHolderFragment, the slug is looked up among MyNews sections;
     * elsewhere among the regular sections.
     */
    @Override
    protected NavItem createSection(AppConfig config, String slug) {
        if (getParentFragment() instanceof SectionHolderFragment) {
            return config.findMynewsSection(slug);
        } else {
            return config.findSection(slug);
        }
    }

    /**
     * Key shared by fixturesByKey, seriesByKey and the cache used by loadWidgetData; for league
     * "x" and series 2 it is "x-2", so two widgets of one league but different series keep
     * separate data.
     */
    String cacheKey(SectionItem config) {
        return config.getLeague() + "-" + config.series;
    }

    /**
     * The layout manager comes from registerConnectivityReceiver: a linear list on phones, a
     * span-aware grid on tablets.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView.setLayoutManager(registerConnectivityReceiver());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setClipToPadding(false);
    }

    /**
     * Handles taps on adapter rows; taps are ignored once the fragment has no activity or while
     * the section is unknown.
     */
    @Override
    public void onRowClicked(View rootView, Row item, int position) {
        if (getActivity() == null) {
            return;
        }

        if (section == null) {
            return;
        }

        if (item instanceof GamesSection) {
            Intent intent = new Intent(getContext(), GamesActivity.class);
            intent.putExtra("com.sylavel.GAMES_PAGE_TITLE", ((GamesSection) item).getTitle());
            getActivity().startActivityForResult(intent, 4);
        } else if (item instanceof WeatherSection) {
            // Weather taps are only reported to analytics; no screen opens.
            AnalyticsTracker.getInstance().trackPageAction(
                    getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsEvent.TAPPED_ON_WEATHER_WIDGET.getValue(),
                    AnalyticsHelper.pageEvent(section.slug),
                    null,
                    new HashMap<>());
        } else if (item instanceof ArticleCardComponent) {
            // items holds only stories after onLoadSucceeded, and a card's adapter position is its
            // story index, so this finds the tapped story even when widget rows sit before it in
            // the list.
            if (items.get(item.getAdapterPosition()) instanceof NewsStory) {
                NewsStory story = ((NewsStory) items.get(item.getAdapterPosition()));
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.OPENED_ITEM_AT_INDEX_LEVEL.getValue(),
                        AnalyticsHelper.pageEvent(section),
                        AnalyticsHelper.storyEvent(story),
                        null);
            }
            // Opens the story pager at the tapped story's index; hostIsTab tells it whether this
            // section lives in the tab holder.
            getActivity().startActivityForResult(ArticlePagerActivity.createIntent(getContext(), section, item.getAdapterPosition(), hostIsTab()), 5);
            getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        } else if (item instanceof LockoutSection) {
            // Lockout rows carry their own analytics event name, chosen per type in addWidget.
            LockoutSection lockout = (LockoutSection) item;
            AnalyticsTracker.getInstance().trackPageAction(
                    getContext(),
                    getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name),
                    lockout.getAnalyticsEvent(),
                    AnalyticsHelper.pageEvent(section),
                    null,
                    null);
        }
    }

    /**
     * Starts a reload. The counter is set to one for the story fetch before widget loads add to
     * it, so widget callbacks finishing first cannot bring it to zero while stories are still
     * pending.
     */
    @Override
    protected void fetchData(String sectionSlug, boolean isRefresh, boolean showDialog) {
        pendingLoads.set(1);
        refreshContent();
        super.fetchData(sectionSlug, isRefresh, showDialog);
    }


    /**
     * Starts the fetch for every widget type that needs remote data, counting each into
     * pendingLoads first; types not listed, such as games, MyNews, banners and deeplinks, need no
     * fetch and add nothing. Example: a weather widget and a widget_scorecard_afl widget take the
     * counter from 1 to 3, and the list is built after the third completion.
     */
    private void refreshContent() {
        if (widgetConfigs == null) { return; }
        for (SectionItem config : widgetConfigs) {
            switch (config.getType()) {
                case "widget_weather":
                    // The increment comes before the fetch starts, so a callback that completes at
                    // once cannot count down an entry that was never added.
                    pendingLoads.incrementAndGet();
                    ensureReceiver();
                    break;
                case "widget_scorecard_nrl":
                case "widget_scorecard_afl":
                    pendingLoads.incrementAndGet();
                    loadAflWidget(config);
                    break;
                case "widget_scorecard_soo":
                case "widget_rugby_tournament":
                    pendingLoads.incrementAndGet();
                    // The soo and rugby tournament widgets share the rugby loader, which stores
                    // fixtures under cacheKey.
                    loadRugbyWidget(config);
                    break;
                case "widget_scorecard_ashes":
                case "widget_scorecard_bbl":
                case "widget_scorecard_test_match":
                case "widget_scorecard_odi":
                case "widget_scorecard_t20i":
                    pendingLoads.incrementAndGet();
                    // Cricket widgets load fixtures and series together;
                    // unregisterConnectivityReceiver is passed as the completion hook, so
                    // storeScores counts this load down after saving both.
                    loadWidgetData(config, this::unregisterConnectivityReceiver);
                    break;
                case "widget_sc_lockout_nrl":
                case "widget_sc_lockout_afl":
                    pendingLoads.incrementAndGet();
                    // Lockout widgets need only the upcoming ids, stored by setLockoutIds.
                    loadLockoutWidget(config);
                    break;
                case "widget_scorecard_fifa":
                    pendingLoads.incrementAndGet();
                    loadFifaWidget(config);
                    break;
                case "widget_scorecard_cricket_live":
                    pendingLoads.incrementAndGet();
                    loadCricketLive(config);
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Phone layout with one row per story, in story order. Image stories follow a repeating cycle
     * of five driven by count: hero, three thumbnails, then standfirst. Stories without any image
     * always become standfirst rows but still advance the cycle. Example: a DefCon story followed
     * by six image stories gives DefCon, hero, thumbnail, thumbnail, thumbnail, standfirst, hero.
     */
    private List<Row> buildSimpleLayout(List<Content> items) {
        List<Row> output = new ArrayList<>();
        int count = 0;

        for (Content content : items) {

            if (!(content instanceof NewsStory)) {
                continue;
            }

            Row section;
            NewsStory story = (NewsStory) content;

            if (story.isDefCon()) {
                // DefCon stories step count back so the increment below leaves it unchanged; they
                // take no slot in the five-row cycle.
                count = count - 1;

                // A DefCon story with no substitute image, no primary image and no video images
                // becomes a hero row; otherwise it gets a DefconItem.
                if (!story.articleHasSubstituteImage() && !story.articleHasPrimaryImage()
                        && (story.primaryVideo == null || story.primaryVideo.getImages() == null)) {
                    section = new HeroItem(getContext(), story, null, this.section.color);
                } else {
                    section = new DefconItem(getContext(), story, null);
                }

            } else if (content instanceof ImageGallery && ArticleCardComponent.getPrimaryImage(story) != null) {

                if (count % 5 == 0) {
                    section = new HeroItem(getContext(), story, null, this.section.color);
                } else if ((count + 1) % 5 == 0) {
                    section = new StandfirstSection(getContext(), story, null, this.section.color);
                } else {
                    section = new ThumbnailSection(getContext(), story, null);
                }

            } else if (story.articleHasSubstituteImage() || story.articleHasPrimaryImage() || story.primaryVideo != null) {
                if (count % 5 == 0) {
                    section = new HeroItem(getContext(), story, null, this.section.color);
                } else if ((count + 1) % 5 == 0) {
                    section = new StandfirstSection(getContext(), story, null, this.section.color);
                } else {
                    section = new ThumbnailSection(getContext(), story, null);
                }
            } else {
                section = new StandfirstSection(getContext(), story, null, this.section.color);
            }

            // The adapter position is the row's index before widgets are inserted, which equals
            // its index in items because only stories reach here and items holds only stories.
            section.setAdapterPosition(output.size());
            output.add(section);
            count++;
        }

        // Widgets go in after every story row exists, so their positions are resolved against the
        // finished list.
        addWidgets(output);
        return output;
    }

    /**
     * True only when nested in a SectionHolderFragment; the instanceof test already fails for a
     * null parent.
     */
    private boolean hostIsTab() {
        return getParentFragment() != null && getParentFragment() instanceof SectionHolderFragment;
    }

    /**
     * Counts DefCon stories; entries that are not NewsStory are ignored.
     */
    private int countDefcon(List items) {
        int count = 0;

        for (Object m : items) {
            if (m instanceof NewsStory) {
                if (((NewsStory) m).isDefCon()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Detaches and forgets the widget rows of the previous build; the list object is kept and
     * refilled by addLifecycleItem during the next build.
     */
    private void clearItems() {
        if (lifecycleCards != null) {
            // Rows attached in onResume stop their updates before they are dropped.
            com.annimon.stream.Stream.of(lifecycleCards)
                    .forEach(Row::onDetach);
            lifecycleCards.clear();
        }
    }

    /**
     * Stories a layout plan consumes: the sum of each layout's size, with null entries skipped.
     * buildLayout compares it with the story count to decide whether a cached plan still fits.
     */
    private int countItems(List<LayoutType> layout) {
        if (layout == null) return 0;
        int count = 0;
        for (LayoutType a : layout) {
            if (a == null) continue;
            count = count + a.size();
        }
        return count;
    }

    /**
     * Tablet grid layout. A plan of LayoutType entries comes from the orientation's static cache
     * for this slug or is built fresh, then is walked in order. count is the index of the next
     * unused story; each case consumes its stories from items and gives every row a span in grid
     * columns. With a 12-column grid a half is 6, a third 4 and a quarter 3. index counts only
     * non-null layouts, so widgetStart marks where the third one begins.
     */
    private List<Row> buildLayout(List<Content> items, final boolean landscape) {
        List<Row> output = new ArrayList<>();
        // try the cached plan for this orientation first
        layoutPlan = (landscape ? layoutCacheAlt : layoutCache).get(section.slug);

        // A cached plan is reused only when it consumes exactly as many stories as this load
        // returned; a plan built for 20 stories is rebuilt when 22 arrive.
        if (layoutPlan == null
                || (items != null && countItems(layoutPlan) != items.size())) {

            // Landscape offers the builder several multi-column patterns; portrait offers only
            // TWO_CONTAINERS.
            List<LayoutType> plans = landscape
                    ? Arrays.asList(LayoutType.HERO_THREE_ITEM_CONTAINER, LayoutType.BIG_HERO_SMALL_HERO,
                    LayoutType.FULL_WIDTH_STANDFIRST, LayoutType.HERO_HV_CONTAINERS)
                    : Arrays.asList(LayoutType.TWO_CONTAINERS);
            // The plan depends on defconCount and the saved-credentials state, which is why
            // onAuthEvent empties both caches.
            layoutPlan = ArticleLayoutBuilder.buildLayout(items.size(), plans, defconCount,
                    AuthAPI.getOrCreateInstance().hasSavedCredentials(), landscape);

            if (landscape) layoutCacheAlt.put(section.slug, layoutPlan);
            else layoutCache.put(section.slug, layoutPlan);
        }

        int count = 0;
        int index = 0;
        for (LayoutType layout : layoutPlan) {
            if (layout == null) continue;
            if (index == 2) {
                widgetStart = output.size();
            }
            switch (layout) {
                case DEFCON: {
                    // tablet DefCon cell
                    Row section = new DefconItem(getContext(), (NewsStory) items.get(count), R.layout.section_item_defcon_tablet, null);
                    section.setAdapterPosition(count);
                    section.setSpanSize(columnCount);
                    ((ArticleCardComponent) section).setKickerHidden(true);
                    output.add(section);
                    count++;
                    break;
                }
                case DEFCON_PORT_V2:
                case DEFCON_LAND_V2: {
                    // DefCon card, followed by a 1/3 width hero in landscape
                    ArticleCardComponent row = new DefconV2Item(getContext(), (NewsStory) items.get(count), null);
                    row.setAdapterPosition(count);
                    // In landscape the DefCon card takes two thirds of the columns, truncated to
                    // an int, and the next story becomes a one-third hero, so this case uses two
                    // stories; in portrait it spans the full width and uses one.
                    row.setSpanSize(layout == LayoutType.DEFCON_LAND_V2
                            ? (int) ((double) columnCount * (2D / 3D))
                            : columnCount);
                    row.setKickerHidden(true);
                    output.add(row);
                    count += 1;
                    if (layout == LayoutType.DEFCON_LAND_V2) {
                        Row heroItem = buildCard(items.get(count), Row.RowType.SECTION_HERO, count, columnCount / 3, false, 0);
                        output.add(heroItem);
                        count += 1;
                    }
                    break;
                }
                case HERO_CONTAINER: {
                    // 1 hero + 1 container of 4
                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 2);
                    // The container takes the next four stories; count is moved past them by hand
                    // because containers are built outside addStories.
                    Row heroSection = buildContainerAtIndex(items.subList(count, count + 4), count);
                    heroSection.setAdapterPosition(count);
                    output.add(heroSection);
                    count += 4;
                    break;
                }
                case CONTAINER_HERO: {
                    Row heroSection = buildContainerAtIndex(items.subList(count, count + 4), count);
                    heroSection.setAdapterPosition(count);
                    output.add(heroSection);
                    count += 4;

                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 2);
                    break;
                }
                case HERO_TWO_HERO1C: {
                    // 1/2 width hero + 2 1/4 width hero items
                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 2);
                    count = addStories(output, items.subList(count, count + 2), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    break;
                }
                case TWO_HERO: {
                    // 1/2 width hero item
                    count = addStories(output, items.subList(count, count + 2), Row.RowType.SECTION_HERO, count, columnCount / 2);
                    break;
                }
                case FOUR_HERO1C: {
                    // 1/4 width hero item
                    count = addStories(output, items.subList(count, count + 4), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    break;
                }
                // The advert consumes no story, so count is unchanged, and its adapter position
                // equals that of the next story card.
                case ADVIEW: {
                    Row adView = new AdvertisementRow(getContext(), new AdSize(300, 600), getString(R.string.banner_ad_unit_id));
                    adView.setSpanSize(columnCount);
                    adView.setAdapterPosition(count);
                    output.add(adView);
                    break;
                }
                case HERO1C_HERO_HERO1C: {
                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 2);
                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    break;
                }
                case TWO_THUMBNAILS: {
                    // 1/2 width thumbnails
                    count = addStories(output, items.subList(count, count + 2), Row.RowType.SECTION_THUMBNAIL, count, columnCount / 2);
                    break;
                }
                case SIX_THUMBNAILS: {
                    // Six half-width thumbnails, which fill three grid rows of two.
                    count = addStories(output, items.subList(count, count + 6), Row.RowType.SECTION_THUMBNAIL, count, columnCount / 2);
                    break;
                }
                case FOUR_THUMBNAILS: {
                    // 1/2 width thumbnails
                    count = addStories(output, items.subList(count, count + 4), Row.RowType.SECTION_THUMBNAIL, count, columnCount / 2);
                    break;
                }
                case TWO_HERO1C_CONTAINER: {
                    // 2 1/4 width hero items + 1 container
                    count = addStories(output, items.subList(count, count + 2), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    Row heroSection = buildContainerAtIndex(items.subList(count, count + 4), count);
                    heroSection.setAdapterPosition(count);
                    output.add(heroSection);
                    count += 4;
                    break;
                }
                case HERO1C_CONTAINER_HERO1C: {
                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    Row heroSection = buildContainerAtIndex(items.subList(count, count + 4), count);
                    heroSection.setAdapterPosition(count);
                    output.add(heroSection);
                    count += 4;
                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    break;
                }
                case CONTAINER_TWO_HERO1C: {
                    Row row = buildContainerAtIndex(items.subList(count, count + 4), count);
                    row.setAdapterPosition(count);
                    output.add(row);
                    count += 4;

                    count = addStories(output, items.subList(count, count + 2), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    break;
                }
                case TWO_HERO1C_HERO: {
                    count = addStories(output, items.subList(count, count + 2), Row.RowType.SECTION_HERO, count, columnCount / 4);
                    count = addStories(output, items.subList(count, count + 1), Row.RowType.SECTION_HERO, count, columnCount / 2);
                    break;
                }
                case THREE_HERO: {
                    // 3 equal width hero items
                    count = addStories(output, items.subList(count, count + 3), Row.RowType.SECTION_HERO, count, columnCount / 3);
                    break;
                }
                case TWO_CONTAINERS: {
                    // 2 hero/thumb containers
                    Row heroSection = buildContainerAtIndex(items.subList(count, count + 2), count,
                            Row.RowType.SECTION_HERO, Row.RowType.SECTION_THUMBNAIL_STANDFIRST);
                    // The first container, a hero over a thumbnail standfirst, spans two thirds
                    // and gets the big title size on its hero; the second container of two heroes
                    // spans a third. Four stories in all.
                    heroSection.setSpanSize((int) ((double) columnCount * (2D / 3D)));
                    heroSection.setAdapterPosition(count);
                    SectionContainerComponent scc = (SectionContainerComponent) heroSection;
                    HeroItem heroItem = (HeroItem) scc.getSections().get(0);
                    heroItem.setTitleSize(getResources().getDimension(R.dimen.card_title_big));
                    output.add(heroSection);
                    count += 2;

                    heroSection = buildContainerAtIndex(items.subList(count, count + 2), count,
                            Row.RowType.SECTION_HERO, Row.RowType.SECTION_HERO);
                    heroSection.setSpanSize(columnCount / 3);
                    heroSection.setAdapterPosition(count);
                    output.add(heroSection);
                    count += 2;
                    break;
                }
                case HERO_THREE_ITEM_CONTAINER: {
                    // 1 hero item + 1 container of a hero and 2 thumbnails
                    Row section = buildCard(items.get(count), Row.RowType.SECTION_HERO, count, (int) ((double) columnCount * (2D / 3D)), true, 0);
                    output.add(section);
                    count += 1;

                    section = buildContainerAtIndex(items.subList(count, count + 3), count,
                            Row.RowType.SECTION_HERO, Row.RowType.SECTION_THUMBNAIL, Row.RowType.SECTION_THUMBNAIL);
                    ((SectionContainerComponent) section).setSpanSize(columnCount / 3);
                    section.setAdapterPosition(count);
                    output.add(section);
                    count += 3;
                    break;
                }
                case BIG_HERO_SMALL_HERO: {
                    // A DefconV2 card two thirds wide, then a one-third hero; buildCard gives a
                    // standfirst card instead when a story has no image.
                    Row row = buildCard(items.get(count), Row.RowType.SECTION_DEFCON_V2, count, (int) ((double) columnCount * (2D / 3D)), true, 0);
                    output.add(row);
                    count += 1;
                    row = buildCard(items.get(count), Row.RowType.SECTION_HERO, count, columnCount / 3, false, 0);
                    output.add(row);
                    count += 1;
                    break;
                }
                case FULL_WIDTH_STANDFIRST: {
                    // 1 full width standfirst card
                    Row fwSection = buildCard(items.get(count), Row.RowType.SECTION_FULLWIDTH_STANDFIRST, count, columnCount, false, 0);
                    output.add(fwSection);
                    count += 1;
                    break;
                }
                case THREE_THUMBNAILS: {
                    Row section = buildCard(items.get(count), Row.RowType.SECTION_THUMBNAIL, count, columnCount / 3, false, 0);
                    output.add(section);
                    count++;
                    section = buildCard(items.get(count), Row.RowType.SECTION_THUMBNAIL, count, columnCount / 3, false, 0);
                    output.add(section);
                    count++;
                    section = buildCard(items.get(count), Row.RowType.SECTION_THUMBNAIL, count, columnCount / 3, false, 0);
                    output.add(section);
                    count++;
                    break;
                }
                case LONG_THUMBNAIL_SHORT_THUMBNAIL: {
                    // A thumbnail standfirst card two thirds wide, then a one-third thumbnail.
                    // buildCard applies an aspect ratio only to hero rows.
                    Row section = buildCard(items.get(count), Row.RowType.SECTION_THUMBNAIL_STANDFIRST, count, (int) ((double) columnCount * (2D / 3D)), false, 1.32F);
                    output.add(section);
                    count += 1;
                    section = buildCard(items.get(count), Row.RowType.SECTION_THUMBNAIL, count, columnCount / 3, false, 0);
                    output.add(section);
                    count += 1;
                    break;
                }
                // A half-width hero, then a half-width column holding a nested container of two
                // heroes above one thumbnail, using three stories in all.
                case HERO_HV_CONTAINERS: {

                    Row heroItem = buildCard(items.get(count), Row.RowType.SECTION_HERO, count, columnCount / 2, false, 0);
                    output.add(heroItem);
                    count += 1;

                    // indentPx 0 makes buildContainer halve each child's span, so each hero gets a
                    // quarter of the columns; with 12 columns that is 3.
                    SectionContainerComponent row = buildContainer(items.subList(count, count + 2), count, 0,
                            Row.RowType.SECTION_HERO, Row.RowType.SECTION_HERO);
                    // The nested container gets this fragment as its row click listener.
                    row.setRowClickListener(this);
                    row.setShowLastDivider(true);

                    SectionContainerComponent superSection = new SectionContainerComponent(getContext(), null);
                    superSection.addSection(row);
                    superSection.setSpanSize(columnCount / 2);

                    // The thumbnail uses the story after the two heroes, so count moves on by
                    // three at once.
                    Content content = items.get(count + 2);
                    superSection.addSection(buildCard(content, Row.RowType.SECTION_THUMBNAIL, count + 2, columnCount / 2, false, 0));
                    count += 3;
                    output.add(superSection);
                    break;
                }
                default:
                    break;
            }
            index++;
        }

        // Widgets are inserted only after the whole plan has been turned into rows.
        addWidgets(output);
        return output;
    }

    /**
     * Adds one card per story at the given type and span, and returns the index of the next story.
     * Content that yields no card neither adds a row nor advances the index.
     */
    private int addStories(List<Row> output, List<Content> items, Row.RowType sectionHero, int count, int spanSize) {
        for (Content i : items) {
            Row card = buildCard(i, sectionHero, count, spanSize, false, 0);
            if (card == null) continue;
            output.add(card);
            count++;
        }
        return count;
    }

    /**
     * Returns null for non-story content. Stories with a substitute image, primary image or video
     * get the requested card type; every other story becomes a standfirst card, whatever type was
     * asked for. overrideTitle and a non-zero aspectRatio apply only to hero cards, and every card
     * returned has its kicker hidden.
     */
    private ArticleCardComponent buildCard(Content content, Row.RowType type, int startIndex, int spanSize, boolean overrideTitle, float aspectRatio) {
        if (!(content instanceof NewsStory)) return null;
        ArticleCardComponent row;
        NewsStory story = ((NewsStory) content);
        if (story.articleHasSubstituteImage() || story.articleHasPrimaryImage() || story.primaryVideo != null) {
            switch (type) {
                case SECTION_HERO:
                    row = new HeroItem(getContext(), story, null, this.section.color);
                    if (overrideTitle)
                        ((HeroItem) row).setTitleSize(getResources().getDimension(R.dimen.card_title_big));
                    if (aspectRatio != 0) {
                        ((HeroItem) row).setImageAspectRatio(aspectRatio);
                    }
                    break;
                case SECTION_THUMBNAIL:
                    row = new ThumbnailSection(getContext(), story, null);
                    break;
                case SECTION_THUMBNAIL_STANDFIRST:
                    row = new ThumbnailStandfirstSection(getContext(), story, null, this.section.color);
                    break;
                case SECTION_DEFCON_V2:
                    row = new DefconV2Item(getContext(), story, null);
                    break;
                case SECTION_FULLWIDTH_STANDFIRST:
                    row = new FullWidthStandfirstItem(getContext(), story, null);
                    break;
                default:
                    row = null;
            }
        } else {
            row = new StandfirstSection(getContext(), story, null, this.section.color);
        }
        row.setSpanSize(spanSize);
        row.setAdapterPosition(startIndex);
        row.setKickerHidden(true);
        return row;
    }

    /**
     * Indent 1, so children keep their own spans instead of being halved.
     */
    private SectionContainerComponent buildContainerAtIndex(List<Content> items, int index, Row.RowType... layouts) {
        return buildContainer(items, index, 1, layouts);
    }

    /**
     * Groups stories into one container row spanning half the columns, which callers may change.
     * Child adapter positions run on from index, one per story. When layouts is given, layouts[i]
     * picks the card type for the i-th item of the sublist, so it must be at least as long as
     * items. With no layouts, image stories become thumbnails and others standfirsts. indentPx 0
     * halves each child's span.
     */
    private SectionContainerComponent buildContainer(List<Content> items, int index, int indentPx, Row.RowType... layouts) {
        SectionContainerComponent holder = new SectionContainerComponent(getContext(), null, indentPx);
        holder.setSpanSize(columnCount / 2);
        holder.setAdapterPosition(index);
        for (int i = 0; i < items.size(); i++) {
            Content content = items.get(i);
            // Skipped content still uses up its layouts slot, since the card type is chosen by i.
            if (!(content instanceof NewsStory)) {
                continue;
            }
            ArticleCardComponent section;
            NewsStory story = (NewsStory) content;

            if (layouts != null && layouts.length != 0) {
                switch (layouts[i]) {
                    case SECTION_HERO:
                        section = new HeroItem(getContext(), story, null, this.section.color);
                        break;
                    case SECTION_THUMBNAIL:
                        section = new ThumbnailSection(getContext(), story, null);
                        break;
                    case SECTION_THUMBNAIL_STANDFIRST:
                        section = new ThumbnailStandfirstSection(getContext(), story, null, this.section.color);
                        break;
                    default:
                        section = null;
                }
            } else if (story.articleHasSubstituteImage() || story.articleHasPrimaryImage() || story.primaryVideo != null) {
                section = new ThumbnailSection(getContext(), story, null);
            } else {
                section = new StandfirstSection(getContext(), story, null, this.section.color);
            }

            section.setKickerHidden(true);
            section.setAdapterPosition(index++);
            if (indentPx == 0) {
                section.setSpanSize(holder.getSpanSize() / 2);
            }
            holder.addSection(section);
        }
        return holder;
    }


    /**
     * Builds the row for one widget config and inserts it. Types whose data is missing return
     * without inserting, and any return before the end also leaves itemOffset unchanged. The
     * insert index comes from, in order of precedence, a forced position (0 when a match is live),
     * the tablet row hint walked over layoutPlan, or the configured position shifted by
     * defconCount.
     */
    private void addWidget(List<Row> rows, SectionItem item) {

        // An empty row list gets no widgets, so a section with no rows never shows one.
        if (rows == null || rows.isEmpty() || item == null) {
            return;
        }
        // -1 means no forced position, so the configured position is used below.
        int position = -1;
        Row widget = null;
        // Full width unless a case narrows it.
        int span = columnCount;


        switch (item.getType()) {
            case "widget_weather":
                if (weather == null
                        || weather.countries == null
                        || weather.countries.size() == 0 || !ContentAccess.isWeatherEnabled(getContext())) {
                    return;
                }
                widget = new WeatherSection(getContext(), weather, null);
                span = columnCount / 2;
                break;
            case "widget_games":
                widget = new GamesSection(getContext(), null, item.getTitle());
                span = columnCount / 2;
                break;
            case "widget_mynews":

                // Shown only when no section choices are saved, the card is not dismissed or its
                // count is zero or less, and the fragment sits in the tab holder. The last
                // argument is true when the card was dismissed or its count is exactly zero.
                if (SectionConfigs.loadSections(getContext()) == null
                        && (!PreferenceHelper.isMyNewsCardDismissed(getContext())
                        || PreferenceHelper.getMyNewsCardCount(getContext()) <= 0)
                        && getParentFragment() instanceof SectionHolderFragment) {
                    widget = new MyNewsSection(getContext(), null,
                            (view) -> onMyNewsButton(item, view),
                            PreferenceHelper.isMyNewsCardDismissed(getContext()) || PreferenceHelper.getMyNewsCardCount(getContext()) == 0);
                } else {
                    return;
                }
                break;
            case "widget_deeplink_digital_edition":
                widget = new DigitalEditionLinkItem(getContext(), R.drawable.de_logo);
                ((DigitalEditionLinkItem) widget).setKickerHidden(BaseApplication.isTablet());
                break;
            case "widget_scorecard_nrl":
            case "widget_scorecard_afl":
            case "widget_rugby_tournament": {
                // The league's shared cache is configured again on each build, and only a positive
                // series becomes its round.
                SportsFixtureCache rugbyCache = SportsFixtureCache.getInstance(item.getLeague());
                rugbyCache.configure(item.getEndpoint(), item.getLeague(), getString(R.string.scores_apikey));

                if (item.series > 0) {
                    rugbyCache.setRound(item.series);
                }

                // The widget starts from the fixtures stored under cacheKey during refreshContent
                // and gets the cache's loadFixtures for its own reloads.
                ScorecardWidget2 rugbyWidget = new ScorecardWidget2(getContext(), getChildFragmentManager(), null, item.getEndpoint(), item.getLeague(),
                        item.getTitle(), fixturesByKey.get(cacheKey(item)), rugbyCache::loadFixtures, FlagLookup::getFlagId);
                rugbyWidget.setFixtureClickListener((fixture, type1) -> this.onScorecardTapped(fixture, type1));
                rugbyWidget.setRowChangeListener(this::scrollToItem);
                rugbyWidget.setWidgetType(item.getType());
                span = columnCount;
                widget = rugbyWidget;
                // Registered so onResume and onPause can start and stop its updates, and
                // clearItems can detach it before the next build.
                addLifecycleItem(widget);

                // A fixture list with a live match pins the widget to the top, overriding the
                // configured position.
                if (SportsFixtureCache.hasLiveFixture(fixturesByKey.get(cacheKey(item)))) {
                    position = 0;
                }

                break;
            }
            case "widget_scorecard_ashes":
            case "widget_scorecard_bbl":
            case "widget_scorecard_test_match":
            case "widget_scorecard_odi":
            case "widget_scorecard_t20i": {
                // Cricket types default to the generic cricket row type; the test match, odi and
                // t20i types get their own.
                Row.RowType type = Row.RowType.SECTION_CRICKET_WIDGET;
                switch (item.getType()) {
                    case "widget_scorecard_test_match":
                        type = Row.RowType.SECTION_TEST_MATCH_WIDGET;
                        break;
                    case "widget_scorecard_odi":
                        type = Row.RowType.SECTION_ODI_WIDGET;
                        break;
                    case "widget_scorecard_t20i":
                        type = Row.RowType.SECTION_T20I_WIDGET;
                        break;
                }

                // The cache is looked up by cacheKey rather than by league, matching the instance
                // that loadWidgetData filled.
                ScorecardWidget scoreWidget = new ScorecardWidget(getContext(), getChildFragmentManager(), type, item.getEndpoint(), item.getLeague(),
                        item.getTitle(), item.getType(), fixturesByKey.get(cacheKey(item)), seriesByKey.get(cacheKey(item)),
                        SportsFixtureCache.getInstance(cacheKey(item))::loadFixtures, FlagLookup::getFlagId);

                scoreWidget.setRowChangeListener(this::scrollToItem);
                // Round changes go through loadRound, which fetches the series first when none is
                // stored.
                scoreWidget.setRoundChangeListener(round -> loadRound(item, scoreWidget, round));
                scoreWidget.setFixtureClickListener((fixture, type1) -> this.onScorecardTapped(fixture, type1));
                span = columnCount;
                widget = scoreWidget;
                addLifecycleItem(widget);
                break;
            }
            case "widget_scorecard_cricket_live": {
                // Without live cricket fixtures no widget is added.
                if (fixtures == null || fixtures.size() == 0) {
                    return;
                }
                SectionRowCricketLiveWidget cricketWidget = new SectionRowCricketLiveWidget(getContext(), getChildFragmentManager(), null, item.getEndpoint(), item.getLeague(),
                        fixtures, SportsFixtureCache.getInstance(item.getLeague())::fetchFixturesJson, FlagLookup::getFlagId);
                cricketWidget.setFixtureClickListener((fixture, type1) -> this.onScorecardTapped(fixture, type1));
                cricketWidget.setWidgetType(item.getType());
                cricketWidget.setRowChangeListener(this::scrollToItem);
                span = columnCount;
                widget = cricketWidget;
                addLifecycleItem(widget);
                break;
            }
            case "widget_scorecard_soo": {
                SportsFixtureCache sooCache = SportsFixtureCache.getInstance("soo");
                // The round for the soo cache is fixed here rather than taken from the config.
                sooCache.setRound(3);
                List<Fixture> sooFixtures = fixturesByKey.get(cacheKey(item));
                SooScorecardWidget sooWidget =
                        new SooScorecardWidget(getContext(), sooFixtures != null && sooFixtures.size() > 0 ? sooFixtures.get(0) : null,
                                "widget_scorecard_soo",
                                FlagLookup::getFlagId, sooCache::loadFixtures);
                sooWidget.setFixtureClickListener((fixture, type1) -> this.onScorecardTapped(fixture, type1));
                span = columnCount;
                widget = sooWidget;
                addLifecycleItem(widget);

                // On tablets the soo widget defaults to position 999, which the position-based
                // branch below treats as past the end of any shorter row list and so appends; a
                // live fixture overrides it with 0.
                if (BaseApplication.isTablet()) {
                    position = 999;
                }

                if (SportsFixtureCache.hasLiveFixture(sooFixtures)) {
                    position = 0;
                }
                break;
            }
            case "widget_deeplink_sc_nrl":
                widget = new DeeplinkSection(getContext(), null, R.drawable.sc_wordmark_nrl,
                        item.getPackageName(), this::trackNrlTap);
                span = columnCount;
                break;
            case "widget_deeplink_sc_afl":
                widget = new DeeplinkSection(getContext(), null, R.drawable.sc_wordmark_afl,
                        R.drawable.ic_sc_sponsor_logo, item.getPackageName(), this::onRetryClick);
                span = columnCount;
                break;
            case "widget_sc_lockout_nrl":
                // Lockout rows show the ids fetched by loadLockoutWidget; the type decides the
                // logo and the analytics event reported on tap.
                widget = new LockoutSection(getContext(), null, lockoutIds,
                        item.getLockoutMessage(), R.drawable.sc_logo_w_sponsor_nrl, item.getPackageName(),
                        AnalyticsEvent.TAPPED_ON_SC_LOCKOUT_NRL.getValue());
                span = columnCount;
                addLifecycleItem(widget);
                break;
            case "widget_sc_lockout_afl":
                widget = new LockoutSection(getContext(), null, lockoutIds,
                        item.getLockoutMessage(), R.drawable.sc_logo_w_sponsor_afl, item.getPackageName(),
                        AnalyticsEvent.TAPPED_ON_SC_LOCKOUT_AFL.getValue());
                span = columnCount;
                addLifecycleItem(widget);
                break;
            case "widget_scorecard_fifa": {

                SportsFixtureCache fifaCache = SportsFixtureCache.getInstance(item.getLeague());
                // The configured series becomes the round whatever its value, while the rugby case
                // above applies only positive values.
                fifaCache.setRound(item.series);
                List<Fixture> fixtureList = fixturesByKey.get(cacheKey(item));
                FifaScoresWidget fifaScoresWidget = new FifaScoresWidget(getContext(), getChildFragmentManager(), item.getEndpoint(), item.getLeague(),
                        fixtureList, item.getTitle(), fifaCache::loadFixtures, FlagLookup::getFlagId);
                fifaScoresWidget.setFixtureClickListener((fixture, type1) -> this.onScorecardTapped(fixture, type1));
                fifaScoresWidget.setWidgetType("widget_scorecard_fifa");
                fifaScoresWidget.setRowChangeListener(this::scrollToItem);
                span = columnCount;
                widget = fifaScoresWidget;
                addLifecycleItem(widget);

                if (SportsFixtureCache.hasLiveFixture(fixtureList)) {
                    position = 0;
                }
                break;
            }
            case "widget_image_banner":
                widget = new ImageBannerItem(getContext(), null, item.getImageUrl());
                // Banners without a click URL get no click listener.
                if (item.getClickUrl() != null)
                    ((ImageBannerItem) widget).setClickListener(view -> openLink(item, view));
                span = columnCount;
                break;
            case "widget_podcasts_banner":
                widget = new ImageBannerItem(getContext(), null, item.getImageUrl());
                ((ImageBannerItem) widget).setClickListener(view -> openPodcast(item, view));
                span = columnCount;
                break;
            default:
                return;
        }

        widget.setSpanSize(span);

        // A configured position above zero moves down by the number of DefCon stories, and
        // position 0 stays at the top. Example: configured 3 with two DefCon stories gives 5.
        if (position == -1) {
            position = item.getPosition(
                    BaseApplication.isTablet());
            if (position > 0) {
                position += defconCount;
            }
        }

        // Now similarly use the hint values to guesstimate the span offsets
        // if we are a tablet
        int posTablet = item.getTabletRowPosition();

        // The tablet path applies when the config gives a row hint and a plan exists; otherwise
        // the position-based path runs.
        if (BaseApplication.isTablet() && posTablet != -1 && layoutPlan != null) {
            int absPos = 0;

            // Sums the stories taken by the first posTablet planned layouts. Ordinals 0, 11, 17,
            // 18 and 24 count 2; ordinals 1, 8, 9 and 22 count 3; ordinal 14 counts 1, plus the
            // size of the following layout when it is the last one summed; any other layout counts
            // its own size. Example: a hint of 2 over a first layout of ordinal 0 and a second of
            // size 5 gives 7.
            for (int i = 0; i < posTablet; i++) {
                if (i < layoutPlan.size()) {
                    // cards taken by each planned layout, keyed by its LayoutType ordinal
                    switch (layoutPlan.get(i).ordinal()) {
                        case 0:
                        case 11:
                        case 17:
                        case 18:
                        case 24:
                            absPos = absPos + 2;
                            break;
                        case 14:
                            absPos++;
                            if (i + 1 == posTablet) {
                                absPos += layoutPlan.get(i + 1).size();
                            }
                            break;
                        case 1:
                        case 8:
                        case 9:
                        case 22:
                            absPos = absPos + 3;
                            break;
                        default:
                            absPos = absPos + layoutPlan.get(i).size();
                            break;
                    }
                }
            }
            // itemOffset moves the index past the widgets already inserted earlier in this build.
            rows.add(absPos + itemOffset, widget);
        } else {
            // The position must fall inside the list; otherwise the widget goes at the end.
            if (position < rows.size()) {

                // Subtracts the gap between the row's adapter position and its index at this
                // position. Example: position 4, where the row carries adapter position 5, gives
                // 3, and the widget is inserted at index 3.
                int adjustedPos = position - (rows.get(position).getAdapterPosition() - position);
                widget.setAdapterPosition(adjustedPos);
                rows.add(widget.getAdapterPosition(), widget);
                // Keeps widgetStart on the same row after an insert before it.
                if (position < widgetStart) {

                    widgetStart = widgetStart + 1;
                }

            } else {

                // When the last row reports overflow the widget goes just before it, so that row
                // stays last.
                if (rows.get(rows.size() - 1).hasOverflow()) {
                    rows.add(rows.size() - 1, widget);
                } else {
                    rows.add(widget);
                }

                widget.setAdapterPosition(rows.size());
            }

        }

        // Counted only for inserted widgets; every early return above skips this.
        itemOffset++;
    }

    /**
     * Fetches live cricket fixtures into fixtures through setFixtures, which counts the load down.
     */
    private void loadCricketLive(SectionItem config) {
        SportsFixtureCache fifaCache = SportsFixtureCache.getInstance(config.getLeague());
        fifaCache.configure(config.getEndpoint(), config.getLeague(), getString(R.string.scores_apikey));
        fifaCache.fetchFixturesJson(this::setFixtures);
    }

    /**
     * Configures the league cache with the configured series as its round; storeFixtures saves the
     * result and counts the load down.
     */
    private void loadFifaWidget(SectionItem config) {
        SportsFixtureCache fifaCache = SportsFixtureCache.getInstance(config.getLeague());
        fifaCache.configure(config.getEndpoint(), config.getLeague(), getString(R.string.scores_apikey));
        fifaCache.setRound(config.series);

        fifaCache.loadFixtures((list) -> storeFixtures(config, list));
    }

    /**
     * Stores the upcoming ids for the lockout rows and counts one pending load down.
     */
    private void setLockoutIds(List lockoutIds) {
        this.lockoutIds = lockoutIds;
        unregisterConnectivityReceiver();
    }

    /**
     * Fetches the league's upcoming ids; setLockoutIds stores them and counts the load down.
     */
    private void loadLockoutWidget(SectionItem item) {
        SportsFixtureCache cache = SportsFixtureCache.getInstance(item.getLeague());
        cache.configure(item.getEndpoint(), item.getLeague(), getString(R.string.scores_apikey));

        cache.loadUpcomingIds(this::setLockoutIds);
    }

    /**
     * Saves a widget's fixtures under cacheKey and counts one pending load down.
     */
    private void storeFixtures(SectionItem config, List fixtures) {
        fixturesByKey.put(cacheKey(config), fixtures);
        unregisterConnectivityReceiver();
    }

    /**
     * Used for the soo and rugby tournament widgets; the round is taken from series whatever its
     * value.
     */
    private void loadRugbyWidget(SectionItem item) {
        SportsFixtureCache cache = SportsFixtureCache.getInstance(item.getLeague());
        cache.configure(item.getEndpoint(), item.getLeague(), getString(R.string.scores_apikey));
        cache.setRound(item.series);

        cache.loadFixtures(list -> storeRugbyFixtures(item, list));
    }

    /**
     * Saves the fixtures under cacheKey, where addWidget reads them for the soo and rugby widgets,
     * and counts one load down.
     */
    private void storeRugbyFixtures(SectionItem config, List fixtures) {
        fixturesByKey.put(cacheKey(config), fixtures);
        unregisterConnectivityReceiver();
    }

    /**
     * Used for the widget_scorecard_nrl and widget_scorecard_afl types; no round is set here, so
     * the cache keeps whatever round it already has.
     */
    private void loadAflWidget(SectionItem item) {
        SportsFixtureCache cache = SportsFixtureCache.getInstance(item.getLeague());
        cache.configure(item.getEndpoint(), item.getLeague(), getString(R.string.scores_apikey));

        cache.loadFixtures((list) -> storeAflFixtures(item, list));
    }

    /**
     * Saves the fixtures under cacheKey, where addWidget reads them for the scorecard widget, and
     * counts one load down.
     */
    private void storeAflFixtures(SectionItem config, List fixtures) {
        fixturesByKey.put(cacheKey(config), fixtures);
        unregisterConnectivityReceiver();
    }

    /**
     * Pushes the stored series and fixtures for this widget into it and redraws; used after
     * loadRound had to fetch the series first.
     */
    private void refreshWidget(ScorecardWidget row, SectionItem config) {

        final List<Fixture> fixtures = fixturesByKey.get(cacheKey(config));
        final Series series = seriesByKey.get(cacheKey(config));
        row.setSeries(series);
        row.setFixtures(fixtures);
        row.refresh();
    }

    /**
     * Loads one round for a cricket scorecard. Without a stored series it only loads series and
     * fixtures through loadWidgetData and then refreshes the widget, without applying the
     * requested round. With a series, the fixture query uses the series id, its current season id
     * and the round.
     */
    private void loadRound(SectionItem item, ScorecardWidget widget, int round) {
        if (seriesByKey.get(cacheKey(item)) == null) {
            // series not known yet: load it first, then refresh the widget
            loadWidgetData(item, () -> refreshWidget(widget, item));
            return;
        }
        FixtureCriteria criteria = new FixtureCriteria();
        criteria.setSport(item.getEndpoint());
        criteria.setApiKey(getString(R.string.scores_apikey));
        criteria.setLeague(item.getLeague());
        criteria.setSeriesId(seriesByKey.get(cacheKey(item)).getId());
        criteria.setSeasonId(seriesByKey.get(cacheKey(item)).getCurrentSeason().getId());
        criteria.setRound(round);
        SportsApiService.Holder.getInstance().getFixtures(criteria, new FixtureListCallback() {
            @Override
            public void onError(SportsError error) {
                // On error the widget's fixtures are cleared, but refresh is not called.
                widget.setFixtures(null);
            }

            @Override
            public void onSuccess(List<Fixture> fixtures, Response response) {
                // On success the round's fixtures replace the widget's list and the widget
                // redraws.
                widget.setFixtures(fixtures);
                widget.refresh();
            }
        });
    }


    /**
     * Keeps fixtures whose two teams are the participant pair in either order; participants "A,B"
     * keep both A v B and B v A.
     */
    private List filterFixtures(String[] participants, List fixtures) {
        return (List) com.annimon.stream.Stream.of(fixtures)
                .filter((com.annimon.stream.function.Predicate<Fixture>) fixture -> matchesPair(participants, fixture))
                .collect(Collectors.toList());
    }

    /**
     * Only the first two participant codes are used.
     */
    private boolean matchesPair(String[] participants, Fixture fixture) {
        return matchesTeams(fixture, participants[0], participants[1]);
    }

    /**
     * Codes are compared by calling equals on first and second, so neither may be null.
     */
    private boolean matchesTeams(Fixture fixture, String first, String second) {
        return (first.equals(fixture.getTeamA().getCode()) && second.equals(fixture.getTeamB().getCode()))
                || (second.equals(fixture.getTeamA().getCode()) && first.equals(fixture.getTeamB().getCode()));
    }

    /**
     * Saves the series and fixtures under cacheKey, then runs onLoaded, which is the countdown
     * during a reload or a widget refresh when called from loadRound.
     */
    private void storeScores(SectionItem config, Runnable onLoaded, List<Fixture> f, Series s) {
        seriesByKey.put(cacheKey(config), s);
        fixturesByKey.put(cacheKey(config), f);
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /**
     * Opens the podcast screen with the item's link slug; does nothing once the fragment has lost
     * its context.
     */
    private void openPodcast(SectionItem item, View view) {

        if (getContext() != null) {
            Intent podcastIntent = new Intent(getContext(), PodcastActivity.class);
            podcastIntent.putExtra("link_slug", item.getLinkSlug());
            startActivity(podcastIntent);
        }

    }

    /**
     * The config chooses between the in-app web view, given the item's title, and an ACTION_VIEW
     * intent for the system to resolve.
     */
    private void openLink(SectionItem item, View view) {
        if (item.getClickUrl() != null && getContext() != null) {
            Intent intent;
            if (item.getOpenIn() == SectionItem.OpenTarget.WEB_VIEW) {
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("extra_title", item.getTitle());
                intent.putExtra("extra_url", item.getClickUrl());
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getClickUrl()));
            }

            startActivity(intent);

        }
    }

    /**
     * Loads series and fixtures for cricket widgets into a cache instance keyed by cacheKey, so
     * widgets of one league with different series do not share data. A non-zero series becomes the
     * round, and a participant value containing a comma installs a transformer that keeps only
     * matches between the two named teams.
     */
    private void loadWidgetData(SectionItem config, Runnable onLoaded) {
        SportsFixtureCache cache = SportsFixtureCache.getInstance(cacheKey(config));
        cache.configure(config.getEndpoint(), config.getLeague(), getString(R.string.scores_apikey));
        cache.setWidgetType(config.getType());
        if (config.series != 0) {
            cache.setRound(config.series);
        }

        if (config.participant != null && config.participant.contains(",")) {
            String[] p = config.participant.split(",");
            cache.setTransformer(list -> filterFixtures(p, list));
        }

        cache.loadSeriesFixtures((list, s) -> storeScores(config, onLoaded, list, s));
    }

    /**
     * Ignored once the fragment is no longer added. Reports an analytics event for each known
     * scorecard type, then opens the match centre for the rugby and cricket types listed below, or
     * OlympicActivity for the widget_scorecard_fifa type.
     */
    private void onScorecardTapped(Fixture fixture, String type) {
        if (isAdded()) {
            if (type.equals("widget_scorecard_afl")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_SCORECARD_AFL_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);
            } else if (type.equals("widget_scorecard_nrl")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_SCORECARD_NRL_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);
            } else if (type.equals("widget_scorecard_ashes")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_SCORECARD_ASHES_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);
            } else if (type.equals("widget_scorecard_bbl")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_CRICKET_BBL_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);
            } else if (type.equals("widget_scorecard_test_match")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_CRICKET_TEST_MATCH_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);
            } else if (type.equals("widget_scorecard_odi")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_CRICKET_ODI_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);
            } else if (type.equals("widget_scorecard_t20i")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_CRICKET_T20I_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);
            } else if (type.equals("widget_scorecard_soo")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_SCORECARD_SOO_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);

            } else if (type.equals("widget_scorecard_cricket_live")) {
                AnalyticsTracker.getInstance().trackPageAction(
                        getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.TAPPED_ON_CRICKET_LIVE_WIDGET.getValue(),
                        AnalyticsHelper.pageEvent(section.slug),
                        null,
                        null);
            }


            // These types open MatchCenterActivity with the fixture id and sport; the soo flag is
            // true only for the soo widget.
            if (type.equals("widget_scorecard_afl") ||
                    type.equals("widget_scorecard_nrl") ||
                    type.equals("widget_scorecard_soo") ||
                    type.equals("widget_rugby_tournament") ||
                    type.equals("widget_scorecard_bbl") ||
                    type.equals("widget_scorecard_test_match") ||
                    type.equals("widget_scorecard_odi") ||
                    type.equals("widget_scorecard_t20i") ||
                    type.equals("widget_scorecard_cricket_live")) {
                Intent mcIntent = new Intent(getContext(), MatchCenterActivity.class);
                mcIntent.putExtra("extra_fixture_id", String.valueOf(fixture.getId()));
                mcIntent.putExtra("extra_sport", fixture.getSport());
                mcIntent.putExtra("extra_isSOO", type.equals("widget_scorecard_soo"));
                startActivity(mcIntent);
            } else if (type.equals("widget_scorecard_fifa")) {
                Intent commIntent;
                // The section is looked up by a fixed slug in remote config, and its title, slug
                // and URL are passed to OlympicActivity together with these layouts.
                AppConfig configApi = (AppConfig) RemoteConfig.getInstance(getContext()).getConfig(AppConfig.class);
                NavItem fifaNav = configApi.findSection("russia/standings");

                commIntent = OlympicActivity.createIntent(getContext(),
                        fifaNav.title,
                        fifaNav.slug,
                        fifaNav.url,
                        R.layout.row_medal_header_fifa,
                        R.layout.row_medal_tally_fifa,
                        R.layout.dropdown_menu_commonwealth,
                        R.layout.content_event_schedule_commonwealth,
                        R.layout.row_event_scheduler_commonwealth,
                        true);

                startActivity(commIntent);
            }
        }
    }

    /**
     * Click handler for the widget_deeplink_sc_afl row; it only reports the tap.
     */
    private void onRetryClick(View view) {
        AnalyticsTracker.getInstance().trackPageAction(getContext(),
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsEvent.TAPPED_ON_SC_AFL_WIDGET.getValue(),
                AnalyticsHelper.pageEvent(section),
                null,
                null);
    }

    /**
     * Click handler for the widget_deeplink_sc_nrl row; it only reports the tap.
     */
    private void trackNrlTap(View view) {
        AnalyticsTracker.getInstance().trackPageAction(getContext(),
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsEvent.TAPPED_ON_SC_NRL_WIDGET.getValue(),
                AnalyticsHelper.pageEvent(section),
                null,
                null);
    }


    /**
     * Returns the recycler's layout manager: linear on phones, and on tablets a grid whose column
     * count is read here into columnCount. Every span computed in buildLayout and addWidget
     * depends on that value, so this has to run before the first tablet build. Each position's
     * span is read from its row, and before the first build every position spans 1.
     */
    private RecyclerView.LayoutManager registerConnectivityReceiver() {
        if (!BaseApplication.isTablet()) {
            return new LinearLayoutManager(getContext());
        } else {
            columnCount = getResources().getInteger(R.integer.grid_num_of_columns);

            GridLayoutManager llm = new GridLayoutManager(getContext(), columnCount);

            llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (displayItems == null) {
                        return 1;
                    }

                    return displayItems.get(position).getSpanSize();
                }
            });

            return llm;
        }
    }

    /**
     * "Later" marks the MyNews card dismissed in preferences, resets its counter and removes its
     * row from the adapter; "start" calls clickEditButton when the host is MainActivity.
     */
    private void onMyNewsButton(SectionItem item, View view) {
        switch (view.getId()) {
            case R.id.button_mynews_later:
                PreferenceHelper.setMyNewsCardDismissed(getContext(), true);
                PreferenceHelper.resetMyNewsCardCount(getContext());

                // Removes the card's own row, which DefCon stories and other widgets may have
                // moved from its configured position.
                for (int i = 0; adapter != null && i < displayItems.size(); i++) {
                    if (displayItems.get(i) instanceof MyNewsSection) {
                        adapter.removeItem(i);
                        break;
                    }
                }
                break;
            case R.id.button_mynews_start:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).clickEditButton();
                }
                break;
        }
    }

    /**
     * Removes the adapter before the parent class handles the failure.
     */
    @Override
    public void onLoadFailed(Throwable throwable) {
        recyclerView.setAdapter(null);
        super.onLoadFailed(throwable);
    }

    /**
     * Long-press handler: opens the article action dialog for card rows; other rows, or a missing
     * activity, do nothing.
     */
    private void showStoryMenu(Row story) {

        if (getActivity() == null) {
            return;
        }

        if (story instanceof ArticleCardComponent) {
            NewsStory article = ((ArticleCardComponent) story).getStory();
            ArticleActionDialog dialog = new ArticleActionDialog(getActivity(), article, section != null ? section.slug : null);
            dialog.show();
        }
    }

    /**
     * Keeps only stories from the response, marks those already read, then counts the story load
     * down; with no widget fetch pending, this builds the list.
     */
    @Override
    public void onLoadSucceeded(Response<TcogResponse> response) {
        super.onLoadSucceeded(response);
        items = (List) response.body().results;

        if (items != null) {
            Iterator<Content> iterator = items.iterator();
            while (iterator.hasNext()) {
                Content item = iterator.next();

                if (item instanceof Empty || !(item instanceof NewsStory)) {
                    // drop empty results and anything that isn't a story
                    iterator.remove();
                } else {
                    NewsStory story = (NewsStory) item;
                    // Read state comes from readStoryIds, captured in onCreate or refreshed in
                    // onResume.
                    if (readStoryIds.contains(item.getId().getValue())) {
                        story.setReadStatus(true);
                    }
                }
            }
        }
        unregisterConnectivityReceiver();
    }

    /**
     * Restarts widget updates. After a pause it also refreshes read marks: when the stored read-id
     * count differs from the one in memory, every card whose story has become read is marked and
     * its row notified. A container is notified once when any of its children changed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (lifecycleCards != null) {
            com.annimon.stream.Stream.of(lifecycleCards)
                    .forEach(Row::onAttach);
        }

        if (paused) {
            paused = false;

            List<String> newIds = PreferenceHelper.getReadArticleIds(getContext());
            if (readStoryIds.size() != newIds.size()) {
                if (displayItems != null) {
                    // refresh read story ids
                    readStoryIds = newIds;

                    for (int i = 0; i < displayItems.size(); i++) {
                        Row o = displayItems.get(i);

                        if (o instanceof SectionContainerComponent) {
                            List<ArticleCardComponent> view = ((SectionContainerComponent) o).getSections();
                            boolean updated = false;
                            for (ArticleCardComponent card : view) {
                                if (markRead(card.getStory())) {
                                    updated = true;
                                }
                            }

                            if (updated) {
                                adapter.notifyItemChanged(i);
                            }

                        } else if (o instanceof ArticleCardComponent) {
                            if (markRead(((ArticleCardComponent) o).getStory())) {
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flags the pause for onResume and stops widget updates.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        if (lifecycleCards != null) {
            com.annimon.stream.Stream.of(lifecycleCards)
                    .forEach(Row::onDetach);
        }
    }

    /**
     * Balances the EventBus registration made in onCreate and drops the adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (recyclerView != null)
            recyclerView.setAdapter(null);
    }

    /**
     * Registers for auth events, creates the shared layout caches once, and reads this section's
     * widget settings from remote config; on tablets they are sorted by tablet position so earlier
     * widgets are inserted first. section.slug is read here, so the section must be set by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (layoutCache == null) {
            layoutCache = new HashMap<>();
        }
        if (layoutCacheAlt == null) {
            layoutCacheAlt = new HashMap<>();
        }

        configApi = (AppConfig) RemoteConfig.getInstance(getContext()).getConfig(AppConfig.class);
        if (configApi != null) {
            widgetConfigs = configApi.getWidgetItems(section.slug);
            if (widgetConfigs != null) {
                if (BaseApplication.isTablet()) {
                    widgetConfigs = com.annimon.stream.Stream.of(widgetConfigs)
                            .sortBy((com.annimon.stream.function.Function<SectionItem, Integer>) config -> widgetSortKey(config))
                            .collect(Collectors.toList());
                }
            }

        }

        // Also loads the read-story ids before any load can mark stories.
        ArticleCardComponent.setDateMaxWidth(getResources().getInteger(R.integer.timestamp_hour_cap));
        readStoryIds = PreferenceHelper.getReadArticleIds(getContext());
    }

    /**
     * Sort key for the tablet widget order: the configured tablet position.
     */
    private static Integer widgetSortKey(SectionItem i) {
        return i.getPosition(true);
    }

    /**
     * Fetches weather for the configured city with a daily token. Success stores the body and any
     * other outcome clears weather; both paths count the load down, so a failed weather call never
     * holds up the list.
     */
    private void ensureReceiver() {
        WeatherClient.getWeatherApi()
                .loadWeather(WeatherClient.buildDailyToken(), getString(R.string.city_code))
                .enqueue(new Callback<WeatherData>() {
                    @Override
                    public void onResponse(Call<WeatherData> call, Response<WeatherData> response){
                        if (response.isSuccessful()) {
                            weather = response.body();
                        } else {
                            weather = null;
                        }
                        unregisterConnectivityReceiver();
                    }

                    @Override
                    public void onFailure(Call<WeatherData> call, Throwable t) {
                        weather = null;
                        unregisterConnectivityReceiver();
                    }
                });
    }

    /**
     * Stores the live cricket fixtures and counts one pending load down.
     */
    private void setFixtures(List fixtures) {
        this.fixtures = fixtures;
        unregisterConnectivityReceiver();
    }

    /**
     * Creates the list on first use; rows stay in it until clearItems runs before the next build.
     */
    private void addLifecycleItem(Row row) {
        if (lifecycleCards == null) {
            lifecycleCards = new ArrayList<>();
        }
        lifecycleCards.add(row);
    }

    /**
     * Completion point for every load: each call counts one load down and returns while others
     * remain. At zero, if the fragment is still added, it ends the loading state, then either
     * shows the error view for an empty story list or rebuilds everything. A rebuild detaches old
     * widget rows, counts DefCon stories, builds rows for the device and orientation, sets comment
     * URLs and installs a new adapter.
     */
    private void unregisterConnectivityReceiver() {
        if (pendingLoads.decrementAndGet() > 0) {
            return;
        }

        // A completion arriving after the fragment detached still uses up its count but builds
        // nothing.
        if (!isAdded()) {
            return;
        }
        setLoading(false);

        if (items == null || items.size() == 0) {
            showError();
            return;
        }

        // Old widget rows are detached before the build, because addWidget registers the new ones
        // in the same list.
        clearItems();
        // Counted before building, since both layouts and addWidget position rows by it.
        defconCount = countDefcon(items);
        if (!BaseApplication.isTablet()) {
            displayItems = buildSimpleLayout(items);
        } else {
            displayItems = buildLayout(items, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        setCommentEndpoint(displayItems);
        // itemOffset and defconCount are read after addWidgets has set them for this build.
        adapter = new ArticleAdapter(getContext(), displayItems,
                AuthAPI.getInstance(getContext()).hasSavedCredentials(),
                BaseApplication.isTablet(),
                getString(R.string.banner_ad_unit_id),
                itemOffset, defconCount);
        adapter.setClickListener(this);
        adapter.setLongClickListener((view, row, position) -> showStoryMenu(row));

        recyclerView.setAdapter(adapter);
    }

    /**
     * Redraws rather than scrolls: tablets notify a full data change, phones only the given row.
     * Nothing happens while the recycler is computing a layout, when RecyclerView rejects change
     * notifications.
     */
    public void scrollToItem(int position) {
        if (recyclerView == null) {
            return;
        }

        if (!recyclerView.isComputingLayout() && adapter != null) {
            if (BaseApplication.isTablet()) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Runs on the main thread when the user session changes. On tablets both static plan caches
     * are emptied for every section, and the list is rebuilt through the normal countdown. The
     * counter goes up and straight back down, so with nothing pending (0 to 1 to 0) it rebuilds at
     * once, while pending loads leave it unchanged and the rebuild waits for them. Phones only
     * update the adapter's ads for the subscriber state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthEvent(UserSession userSession) {
        if (adapter != null) {
            if (BaseApplication.isTablet()) {
                // trigger a re-calc and overwrite the cache
                if (SectionFragment.layoutCache != null) {
                    SectionFragment.layoutCache.clear();
                }
                if (SectionFragment.layoutCacheAlt != null) {
                    SectionFragment.layoutCacheAlt.clear();
                }
                layoutPlan = null;
                pendingLoads.incrementAndGet();
                unregisterConnectivityReceiver();
            } else {
                adapter.updateAds(userSession.isFullSubscriber(), false);
            }
        }
    }
}
