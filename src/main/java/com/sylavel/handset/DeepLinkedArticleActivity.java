/*
 * Shows one article opened from outside the main screen: a push notification, a link inside
 * another article, or a web link handled as an app link. onCreate and onNewIntent work out the
 * article id and where it came from, send syndicated app links to the browser and unusable
 * launches to the splash screen, and then loadArticle fetches the content. The fetch result
 * decides which fragment is pushed into the container: a roadblock for premium stories when nobody
 * is signed in, a gallery fallback, a match view, or the standard article view. The article
 * fragments call back into the activity for comment counts, story loading, login prompts and
 * analytics, and the activity keeps comment counts and click listeners per article so the comments
 * bar can be restored when the back stack pops. The toolbar and back navigation leave through
 * exitToHome.
 */
package com.sylavel.handset;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.RowMarker;
import com.sylavel.api.article.component.SectionCards;
import com.sylavel.api.article.fragment.ArticleFragment;
import com.sylavel.api.article.fragment.ArticleFragment2;
import com.sylavel.api.article.fragment.TrackingCallback;
import com.sylavel.api.article.fragment.VisibilityListener;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.service.LiveCoverageService;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.fragment.MatchArticleFragment;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.utils.ApiKeyUtils;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.ReadArticleHandler;
import com.sylavel.handset.utils.SavedArticles;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as host, comments, visibility, tracking and story listener for the fragments it builds,
 * so most of its public methods are driven by those fragments rather than by the activity
 * lifecycle.
 */
public class DeepLinkedArticleActivity extends BaseStatusBarActivity implements RowMarker,
        CommentsRow.CommentsListener, VisibilityListener, TrackingCallback, ArticleFragment2.ArticleStoryListener {
    private String articleId;
    private LinearLayout commentsLayout;
    private String analyticsSource;
    private ImageView shareButton;
    private ImageView saveButton;
    private NewsStory currentStory;
    /**
     * Set only by resolveArticleId when onCreate passes true for an intent carrying the article id
     * extra; exitToHome reads it to decide whether to reopen the app's main flow.
     */
    private boolean fromNotification = false;
    /**
     * Raised just before a back-press pop so the back stack listener refreshes the comments bar
     * only for pops made by onBackPressed, not for fragments being added.
     */
    private boolean poppingBackStack = false;
    /**
     * Stays 0 (no enter animation) for the first article and is switched to a slide-in by
     * onNewIntent, so later articles animate over the current one.
     */
    private int enterAnimation = 0;
    private ContentType contentType = ContentType.NEWS_STORY;
    private TextView commentsCountView;
    /**
     * Last reported comment count per article id, read back when a pop uncovers an earlier
     * article.
     */
    private HashMap<String, Integer> commentCounts = new HashMap<>();
    /**
     * Click handler per article id that opens that article's comments, so the shared comments bar
     * can be rebound after a pop.
     */
    private HashMap<String, View.OnClickListener> commentClickListeners = new HashMap<>();
    private ArticleSource articleSource;
    /**
     * Non-null once an observer has been registered, which limits read tracking to one observer
     * per activity instance.
     */
    private LifecycleObserver readArticleObserver = null;
    private String readArticleSlug;
    private FrameLayout bannerContainer;
    /**
     * Only ever set to true by checkGalleryLink, so once a gallery link is seen, every later load
     * in this activity takes the gallery fallback path.
     */
    private boolean isGalleryLink = false;
    private View bottomBar;

    /**
     * Chosen while resolving the intent and mapped to the analytics source label in loadArticle.
     */
    private enum ArticleSource {
        NOTIFICATION, ARTICLE_LINK, APP_LINKS
    }

    /**
     * Returns the id from the "capi_article_id" extra when present, marking the source as a
     * notification; otherwise it takes it from the intent's data URI and marks the source as an
     * article link.
     */
    private String resolveArticleId(Intent intent, boolean markFromNotifaction) {
        String id;
        String extraId = intent.getStringExtra("capi_article_id");
        // Without the extra, the intent's data URI is the only source of the id, so this branch
        // reads it directly.
        if (TextUtils.isEmpty(extraId)) {
            // Strip the "scheme://host/" prefix so only the article id remains
            id = intent.getData().toString().
                    replaceAll("([a-z0-9-]*):\\/\\/[a-z]*\\/", "");
            articleSource = ArticleSource.ARTICLE_LINK;
        } else {
            // onNewIntent passes false, so only the launching intent can mark the activity as
            // opened from a notification.
            if (markFromNotifaction) {
                this.fromNotification = true;
            }
            articleSource = ArticleSource.NOTIFICATION;
            return intent.getStringExtra("capi_article_id");
        }

        return id;
    }

    /**
     * Matches either the app's own scheme with a gallery host or any URI whose path contains an
     * image-gallery segment.
     */
    private void checkGalleryLink(Uri data) {
        if (data.toString().contains(getApplicationContext().getString(R.string.app_scheme) + "://gallery/")
            || data.toString().contains("/image-gallery/")) {
            isGalleryLink = true;
        }
    }

    private void onToolbarNavigate(View view) {
        exitToHome();
    }

    /**
     * The comments endpoint is picked from a resource array indexed by the environment mode, so
     * the array must have an entry for every mode value.
     */
    private void openCommentsScreen(AnalyticsArticle article, boolean isLive, View v) {
        int environment = PreferenceHelper.getEnvMode(this);
        String[] endpoints = getResources().getStringArray(R.array.comment_endpoints);

        Intent i = CoralCommentsActivity.newIntent(this, article.id, endpoints[environment], isLive);
        startActivity(i);
    }

    private void shareStory(NewsStory story, View v) {
        ArticleHelper.shareStory(this, analyticsSource, story);
    }

    /**
     * Builds a fresh article fragment for articleId and pushes it, wrapped in a match fragment
     * when the story is tied to a match; article may be null after a failed fetch, in which case
     * the fragment is still added with the id alone.
     */
    private void showStoryContent(boolean refresh, NewsStory article) {
        // The comments bar is hidden and its count cleared until the new fragment reports a count
        // through onCommentCountChanged.
        setCommentsVisible(false);
        commentsCountView.setText("");
        // Without remote config, no preroll URL is passed and comments default to the CORAL
        // provider.
        AppConfig appConfig = (AppConfig) RemoteConfig.getInstance(getApplicationContext()).getConfig(AppConfig.class);

        String videoTrackingUrl = null;
        AppConfig.CommentsProvider commentsProvider = AppConfig.CommentsProvider.CORAL;
        if (appConfig != null) {
            if(appConfig.getVideoConfig() != null && appConfig.getVideoConfig().showPreRollAds) {
                videoTrackingUrl = appConfig.getVideoConfig().videoAdsUrl;
            }
            commentsProvider = appConfig.getCommentsProvider();
        }

        SectionCards style = ArticleHelper.buildArticleStyle(getApplicationContext(), null);
        AuthAPI auth = AuthAPI.getInstance(getApplicationContext());
        // The ad unit id is null for users with saved credentials, so signed-in users get no
        // banner ad unit.
        ArticleFragment2 fragment = new ArticleFragment2.ArticleFragmentBuilder()
                .setApiKey(getString(R.string.content_api_key))
                .setArticleId(articleId)
                .setTheme(style)
                .setYoutubeApiKey(ApiKeyUtils.INSTANCE.getYoutubeApiKey("mercury"))
                .setAdUnitId(auth.hasSavedCredentials() ? null : getApplicationContext().getString(R.string.banner_ad_unit_id))
                .setPrerollAdUrl(videoTrackingUrl)
                .setProductKey(getApplicationContext().getString(R.string.key_t_product))
                .setSectionSlug(analyticsSource)
                .setHostListener(this)
                .setCommentsListener(this)
                .setStoryListener(this)
                .setTabletLayout(BaseApplication.isTablet())
                .setTestingMode(PreferenceHelper.getEnvMode(this))
                .setCommentsProvider(commentsProvider.name())
                .setUserToken(auth.getAccessToken())
                .setCommentsEndpoint(getResources().getStringArray(R.array.comment_endpoints)[PreferenceHelper.getEnvMode(this)])
                .setDeepLinkedArticle(true)
                .build();

        // Title and image feed the match fragment's header; they fall back to empty strings when
        // no story was fetched.
        String title = article != null ? article.getTitle() : "";
        String imageUrl = article != null ? ArticleHelper.getStoryImageLink(article) : "";
        String sportsKey = "";
        String matchId = "";
        Boolean isSoo = false;

        // A null match id or sports key is replaced by an empty string, so a match article without
        // an id is shown as a plain article. For example, a match id containing "SOO" sets isSoo
        // to true, while a null id leaves matchId as "" and takes the first branch.
        if (article != null && article.getMatchArticle() != null) {
            matchId = article.getMatchArticle().getId();
            if (matchId == null) matchId = "";
            sportsKey = article.getMatchArticle().getSportsKey();
            if (sportsKey == null) sportsKey = "";
            isSoo = matchId.contains("SOO");
        }

        // Each branch adds to the back stack rather than replacing, so onBackPressed can step back
        // to the previous article.
        if (matchId.isEmpty()) {
            getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnimation, 0, 0, R.anim.to_right_exit)
                .add(R.id.deep_linked_activity_fragment_container, fragment)
                .addToBackStack((String) null)
                .commitAllowingStateLoss();
        } else if (article != null) {
            // The analytics values are computed here because the match fragment receives them as
            // arguments at creation.
            final String entryPoint = AnalyticsHelper.format(analyticsSource);
            final String pageName = AnalyticsHelper.getPageName(article);
            final String brand = getContentTypeName(article);
            final String parentPath = AnalyticsHelper.getParentPath(article, false);
            MatchArticleFragment matchArticleFragment = MatchArticleFragment.newInstance(sportsKey, matchId,
                    isSoo, title, imageUrl, entryPoint, pageName, brand, parentPath, bottomBar);
            // The match fragment is given the already-built article fragment, so the article view
            // configured above is reused inside it.
            matchArticleFragment.setArticleFragment(fragment);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(enterAnimation, 0, 0, R.anim.to_right_exit)
                    .add(R.id.deep_linked_activity_fragment_container, matchArticleFragment)
                    .addToBackStack((String) null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Any ImageGallery story is reported as "gallery"; every other story, including subclasses of
     * NewsStory, is reported as "story".
     */
    private String getContentTypeName(NewsStory article) {
        return article instanceof ImageGallery? "gallery":"story";
    }

    /**
     * Pushes the premium roadblock for the story and hides the bottom bar; onActivityResult shows
     * it again after a successful sign-in.
     */
    private void showArticleFragment(NewsStory story) {
        RoadblockFragment fragment = RoadblockFragment.newInstanceWithUrl(story.getTitle(), ArticleHelper.getStoryImageLink(story));
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnimation, 0, 0, R.anim.to_right_exit)
                .add(R.id.deep_linked_activity_fragment_container, fragment)
                .addToBackStack((String) null)
                .commitAllowingStateLoss();
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * The count view and the comments layout are always shown or hidden together.
     */
    private void setCommentsVisible(boolean visible) {
        commentsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        commentsCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean isAppLinkIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            if (data.getHost() != null && data.getHost().contains(getString(R.string.app_link_host).replace("www.",""))) {
                articleId = data.getLastPathSegment();
                articleSource = ArticleSource.APP_LINKS;
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the link's "rsf" query parameter contains the syndication marker; such links
     * are sent to the browser instead of being shown in the app.
     */
    private boolean isSyndicatedIntent(Intent intent) {
        final Uri data = intent.getData();
        if (data != null) {
            final String rsf = data.getQueryParameter("rsf");
            if (rsf != null && rsf.contains("syn:news:nca")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns this activity off, starts a VIEW intent for the same URI, then turns it back on;
     * DONT_KILL_APP keeps the running process alive across both changes.
     */
    private void openInBrowser(Intent intent) {
        // Disable this activity while launching so the link is not handled by the app again
        ComponentName applicationComponent = new ComponentName(this, DeepLinkedArticleActivity.class);
        getPackageManager().setComponentEnabledSetting(
                applicationComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
        );
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, intent.getData());
        startActivity(browserIntent);
        getPackageManager().setComponentEnabledSetting(
                applicationComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Points both content services at the current environment, sets the analytics label from the
     * article source, then fetches the content and chooses the fragment to show.
     */
    private void loadArticle() {
        LiveCoverageService.setBaseUrl(ArticleHelper.getBaseUrl(getApplicationContext()));
        // Opened straight from a link or a push, the main screen has not yet pointed the content
        // API at the environment's host.
        TcogService.setBaseUrl(getResources().getStringArray(R.array.tcog_urls)[PreferenceHelper.getEnvMode(this)]);
        // For example, an intent with the article id extra sets NOTIFICATION in resolveArticleId,
        // so the analytics source becomes "push_notification".
        switch (articleSource) {
            case NOTIFICATION:
                analyticsSource = "push_notification";
                break;
            case ARTICLE_LINK:
                analyticsSource = "in_article_link";
                break;
            case APP_LINKS:
                analyticsSource = "deep_linked";
                break;
            default:
                analyticsSource = "unknown_deep_link";
        }
        // isGalleryLink is passed to the content request so gallery links are fetched as
        // galleries.
        TcogService.loadContent(getApplicationContext(), getString(R.string.key_t_product), articleId, isGalleryLink, new Callback<Content>() {
            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                // The response can arrive after the user has left, and fragment transactions on a
                // finishing or destroyed activity must be avoided.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (response.isSuccessful()) {
                    Content content = response.body();
                    boolean isNewsStory = content instanceof NewsStory;
                    // Premium is checked only for NewsStory content; any other content type counts
                    // as not premium.
                    boolean isPremium = isNewsStory && ((NewsStory) content).getPaidStatus() == PaidStatus.PREMIUM;
                    AuthAPI auth = AuthAPI.getInstance(getApplicationContext());
                    NewsStory story = isNewsStory ? (NewsStory) content : null;
                    // Match articles skip the roadblock even when they are premium.
                    Boolean isMatchArticle = story != null && story.getMatchArticle() != null;
                    if (isNewsStory) {
                        currentStory = story;
                    }

                    // Reached only when content is a NewsStory, so story is non-null when the
                    // roadblock is built; save state and read tracking are left until the user
                    // signs in and the content is shown.
                    if (!isMatchArticle && isPremium && !auth.hasSavedCredentials()) {
                        showArticleFragment(story);
                    } else {
                        if (isGalleryLink) {
                            showFallbackFragment();
                        } else {
                            showStoryContent(false, story);
                        }
                        // The save button reflects whether this story is already saved, and read
                        // tracking starts once content is on screen.
                        SavedArticles.toggleSaved(story, saveButton);
                        trackReadArticle();
                    }
                } else {
                    // An unsuccessful response still shows a view, and the article fragment is
                    // given only the id so it can load on its own.
                    if (isGalleryLink) {
                        showFallbackFragment();
                    } else {
                        showStoryContent(false, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                // A network failure follows the same fallback as an unsuccessful response.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (isGalleryLink) {
                    showFallbackFragment();
                } else {
                    showStoryContent(false, null);
                }
            }
        });
    }

    /**
     * Used for gallery links and failed loads; this fragment takes the id and analytics names and
     * reports gallery loading back through this activity.
     */
    private void showFallbackFragment() {
        ArticleFragment fragment = ArticleFragment.newInstance(articleId,
                getString(R.string.key_t_product), BaseApplication.isTablet(),
                getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name));
        fragment.setGalleryLoadedListener(this);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnimation, 0, 0, R.anim.to_right_exit)
                .add(R.id.deep_linked_activity_fragment_container, fragment)
                .addToBackStack((String) null)
                .commitAllowingStateLoss();
    }

    /**
     * Always finishes; for notification launches it first starts the splash screen when remote
     * config is missing or the stored access token has expired, and otherwise starts the main
     * screen directly.
     */
    private void exitToHome() {
        if (fromNotification) {
            AppConfig appConfig = (AppConfig) RemoteConfig.getInstance(
                    getApplicationContext()).getConfig(AppConfig.class);
            AuthAPI authAPI = AuthAPI.getInstance(getApplicationContext());
            if ((authAPI.hasAccessToken() && authAPI.isCredentialsExpired()) || appConfig == null) {
                startActivity(new Intent(getApplicationContext(), SplashScreenActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        }

        finish();
    }

    /**
     * The two-argument callback only clears the count text; the three-argument overload below
     * carries the actual count.
     */
    @Override
    public void onCommentCountChanged(AnalyticsArticle article, int count) {
        commentsCountView.setText("");
    }

    @Override
    public void onCommentCountChanged(AnalyticsArticle article, int count, boolean isLive) {
        // Counts are stored for every reported article, not just the current one, so they can be
        // restored after a pop.
        commentCounts.put(article.id, count);

        // Null when the container holds a match, roadblock or fallback fragment, which hides the
        // comments bar below.
        ArticleFragment2 currentFragment = getArticleFragment();

        if (currentFragment != null) {
            // Another article's count must not overwrite the badge of the one on screen.
            if (article.id.equals(currentFragment.articleId)) {
                commentsCountView.setText(String.valueOf(count));
            }
            // The count is also written into the fragment's position field.
            currentFragment.position = count;
        }

        // The bar is shown only when an ArticleFragment2 is on top and allows comments.
        setCommentsVisible(currentFragment != null && currentFragment.commentsAllowed);

        // Captures this report's article and live flag, so each stored listener opens the right
        // comment thread.
        View.OnClickListener listener = (v) -> {
            openCommentsScreen(article, isLive, v);
        };
        commentClickListeners.put(article.id, listener);
        // The bar is bound only to the listener for the activity's own articleId, even when the
        // report was for a different article.
        if (commentClickListeners.get(articleId) != null) {
            commentsLayout.setOnClickListener(commentClickListeners.get(articleId));
        }
    }

    /**
     * Called by the article fragment once its story is available; this enables sharing (disabled
     * in onCreate) and refreshes the save button and read tracking.
     */
    @Override
    public void onStoryLoaded(NewsStory story) {
        if (shareButton != null) {
            shareButton.setEnabled(true);
            shareButton.setOnClickListener((v) -> shareStory(story, v));
        }
        SavedArticles.toggleSaved(story, saveButton);
        trackReadArticle();
    }

    /**
     * Opens login with request code 1, which onActivityResult handles the same way as the sign-up
     * request.
     */
    @Override
    public void onSelected(String articleUrl) {
        Intent regLoginIntent = new Intent(this, LoginActivity.class);
        startActivityForResult(regLoginIntent, 1);
    }

    /**
     * Forwards embedded asset events with the app's brand and site names and an empty extras map.
     */
    @Override
    public void onEvent2(String category, String label) {
        AnalyticsTracker.getInstance().trackEmbeddedAsset(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                category, label,
                new HashMap<>());
    }

    /**
     * Category and label are formatted by the analytics helper before tracking; no extras map is
     * passed.
     */
    @Override
    public void onDetailedEvent(String eventCategory, String eventAction, String eventName, String articleGuid) {
        AnalyticsTracker.getInstance().trackEmbeddedAsset(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                AnalyticsHelper.format(eventCategory),
                AnalyticsHelper.formatLabel(eventAction, eventName, articleGuid),
                null);
    }

    /**
     * Lets the article fragment hide or show the comments bar, for example while scrolling.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        setCommentsVisible(visible);
    }

    /**
     * Opens login in sign-up mode with request code 6.
     */
    @Override
    public void onDismissed(String articleUrl) {
        Intent regLoginIntent = new Intent(this, LoginActivity.class);
        regLoginIntent.putExtra("key_auth_mode_sign_up", true);
        startActivityForResult(regLoginIntent, 6);
    }

    /**
     * After a successful login or sign-up with saved credentials, the roadblock is popped and the
     * content shown again; otherwise the fragment on top is asked to refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1 || requestCode == 6) &&
                resultCode == Activity.RESULT_OK) {
            AuthAPI auth = AuthAPI.getInstance(getApplicationContext());
            if (auth.hasSavedCredentials()) {
                // Removes the roadblock that showArticleFragment added before adding the real
                // content.
                getSupportFragmentManager().popBackStack();
                if (isGalleryLink) {
                    showFallbackFragment();
                } else {
                    showStoryContent(true, currentStory);
                }
                // Restores the bottom bar hidden when the roadblock was shown.
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            } else {
                // Credentials may still be absent after an OK result, so the roadblock rechecks
                // the subscription or the article reloads its images.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
                if (fragment != null && fragment instanceof RoadblockFragment) {
                    ((RoadblockFragment) fragment).refreshSubscription();
                } else if (fragment != null && fragment instanceof ArticleFragment2) {
                    ((ArticleFragment2) fragment).refreshImages();
                }
            }
        }
    }

    /**
     * With more than one fragment it pops normally; with exactly one it leaves through exitToHome
     * instead of popping to an empty container; with none, for example while the first load is
     * pending, the press is ignored.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            poppingBackStack = true;
            super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            exitToHome();
        }
    }

    /**
     * The launching intent decides between three paths: app links (possibly handed to the
     * browser), launches that must go through the splash screen, and article intents resolved into
     * an id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_linked);

        Intent intent = getIntent();
        Uri data = intent.getData();
        // Gallery detection must run before loadArticle, which reads isGalleryLink.
        if (data != null) {
            checkGalleryLink(data);
        }
        // A non-empty slug enables read-article tracking in trackReadArticle.
        readArticleSlug = intent.getStringExtra("SLUG_FOR_READ_ARTICLES_KEY");
        AppConfig appConfig = (AppConfig) RemoteConfig.getInstance(getApplicationContext()).getConfig(AppConfig.class);
        String extraId = intent.getStringExtra("capi_article_id");
        // isAppLinkIntent already sets articleId and the source, so no further resolution is
        // needed for app links.
        if (isAppLinkIntent(intent)) {
            if (isSyndicatedIntent(intent)) {
                openInBrowser(intent);
                finish();
                return;
            }
        } else if (appConfig == null || ((data == null || (!data.toString().contains(getString(R.string.app_action_article)))
                && !data.toString().contains(getString(R.string.app_action_gallery)))
                && extraId == null)) {
            // Launches without config, or links naming neither the article nor the gallery action
            // and carrying no article id extra, are handed to the splash screen with the original
            // data and extra, flagged as external.
            finish();
            Intent splashIntent = new Intent(this, SplashScreenActivity.class);
            splashIntent.putExtra("capi_article_id", extraId);
            splashIntent.setData(data);
            splashIntent.putExtra("from_external", true);
            startActivity(splashIntent);
            return;
        } else {
            // Passing true lets a notification launch be remembered for exitToHome.
            articleId = resolveArticleId(getIntent(), true);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.deep_linked_activity_toolbar);
        bannerContainer = (FrameLayout) findViewById(R.id.rolcovBanner);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener((v) -> onToolbarNavigate(v));

        // The article is requested only when getSupportFragmentManager().getBackStackEntryCount() is not positive or getSupportFragmentManager().getFragments() is null.
        int activityCount = getSupportFragmentManager().getBackStackEntryCount();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (activityCount <= 0 || fragments == null) {
            loadArticle();
        }
        commentsCountView = (TextView) findViewById(R.id.comments_count);
        commentsLayout = (LinearLayout) findViewById(R.id.commentsLL);
        shareButton = (ImageView) findViewById(R.id.share_button);
        saveButton = (ImageView) findViewById(R.id.save_article_button);
        commentsCountView.setTypeface(TypefaceCache.getTypefaceForAsset(this, getString(R.string.comments_count_font)));
        ((TextView)bannerContainer.findViewById(R.id.liveText))
                .setTypeface(TypefaceCache.getTypefaceForAsset(this, getString(R.string.font_roboto_condensed_bold)));

        // Kept in a field because the match fragment receives it and the roadblock and login paths
        // toggle it.
        bottomBar = findViewById(R.id.persistent_bottom_bar);

        // Sharing stays disabled until onStoryLoaded supplies a story to share.
        shareButton.setEnabled(false);

        // Restores the comments bar for the article uncovered by a back-press pop.
        getSupportFragmentManager().addOnBackStackChangedListener(new androidx.fragment.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The flag is cleared here so the next change caused by an added fragment is
                // ignored.
                if (!poppingBackStack) {
                    return;
                }
                poppingBackStack = false;
                int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
                List<Fragment> fragments  = getSupportFragmentManager().getFragments();
                if (backStackCount > 0 && fragments != null) {
                    // Takes the fragment at the index one below the back stack count from the
                    // fragment manager's list; anything other than an ArticleFragment2 leaves the
                    // bar as it is.
                    Fragment fragment = fragments.get(backStackCount - 1);
                    if (!(fragment instanceof ArticleFragment2)) {
                        return;
                    }
                    ArticleFragment2 frag = (ArticleFragment2) fragment;
                    // Articles that never reported a count default to 0, and a zero count leaves
                    // the current badge text unchanged.
                    int count = commentCounts.get(frag.articleId) != null ? commentCounts.get(frag.articleId) : 0;

                    setCommentsVisible(frag.commentsAllowed);

                    if (count > 0) {
                        commentsCountView.setText(String.valueOf(count));
                    }

                    if (commentClickListeners.get(frag.articleId) != null) {
                        commentsLayout.setOnClickListener(commentClickListeners.get(frag.articleId));
                    }
                }
            }
        });
    }

    /**
     * A new link received while this activity is open is loaded on top of the current article with
     * a slide-in animation; syndicated app links go to the browser and leave the current article
     * in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (isAppLinkIntent(intent)) {
            if (isSyndicatedIntent(intent)) {
                openInBrowser(intent);
                return;
            }
        } else {
            articleId = resolveArticleId(intent, false);
        }
        // Set before loadArticle so the new fragment's transaction uses the slide-in.
        enterAnimation = R.anim.to_left_enter;
        Uri data = intent.getData();
        // With no id or no data, the activity finishes and restarts itself with the new intent so
        // onCreate handles it from scratch.
        if (articleId != null && data != null) {
            checkGalleryLink(data);
            loadArticle();
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Returns the fragment in the container only when it is an ArticleFragment2, else null.
     */
    private ArticleFragment2 getArticleFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
        if(fragment instanceof ArticleFragment2) {
            return (ArticleFragment2) fragment;
        } else {
            return null;
        }
    }

    /**
     * Everything the superclass saved is discarded, including fragment state, so a recreated
     * activity starts with an empty back stack and onCreate loads the article again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Registers a lifecycle observer for the slug and the articleId current at the first call;
     * later calls do nothing because the observer field is already set.
     */
    private void trackReadArticle() {
        if (readArticleSlug != null && !readArticleSlug.isEmpty()
                && readArticleObserver == null) {
            readArticleObserver = new ReadArticleHandler(readArticleSlug, articleId);
            getLifecycle().addObserver(readArticleObserver);
        }
    }
}
