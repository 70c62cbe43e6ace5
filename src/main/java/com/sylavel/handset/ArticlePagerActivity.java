/*
 * Shows the stories of one news section as a swipeable pager, with a bottom bar, a comments entry,
 * share and save buttons, a live banner and a bottom ad. onCreate reads the section and start page
 * from the intent, wires the views and a page-change listener, then calls loadArticles.
 * loadArticles fetches the section, keeps only NewsStory items in the stories list, and builds
 * ArticlePagerAdapter, which turns each story into a roadblock, gallery, article or match page.
 * The selection field is shared by the listener, analytics and premium checks, and subscribed
 * decides whether the bottom bar slides away and ads show. Read story ids are marked after a delay
 * and saved in onPause, and login results rebuild every page so premium content unlocks.
 */
package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.android_analytics.VidoraTracker;
import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.NewsStoryListener;
import com.sylavel.api.article.component.RowMarker;
import com.sylavel.api.article.component.SectionCards;
import com.sylavel.api.article.fragment.ArticleFragment;
import com.sylavel.api.article.fragment.ArticleFragment2;
import com.sylavel.api.article.fragment.TrackingCallback;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.article.time.TimeAgoFormatter;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.auth.profile.Profile;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Promo;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.api.content.service.ContentService;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.fragment.MatchArticleFragment;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.messagebar.MessageBar;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.ApiKeyUtils;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.NielsenTracker;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.SavedArticles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the page fragments and receives their callbacks: next-story taps, comment counts, login
 * and sign-up prompts, and embedded-asset analytics. Connectivity results arrive through onResult.
 */
public class ArticlePagerActivity extends BaseStatusBarActivity implements NewsStoryListener, RowMarker,
    CommentsRow.CommentsListener, TrackingCallback, BooleanResultListener {

  private ViewPager articlePager;
  private TextView commentsCountView;
  private LinearLayout commentsLayout;
  private ImageView shareButton;
  private ImageView saveButton;
  private ContentService contentService;
  private ArticlePagerAdapter pagerAdapter;
  private AppBarLayout appBarLayout;
  private ProgressBar progressBar;
  private FrameLayout liveBannerContainer;
  private View bottomBar;
  private View bottomAdsContainer;
  /**
   * selection is the page the activity treats as current, kept in step by the page listener.
   * initSelection is the page first opened, from the intent or saved state; handleActivityResult
   * marks a story read at once only while selection still equals it.
   */
  private int selection, initSelection;
  private MessageBar noConnectionSnackbar;
  /**
   * Set true in onCreate and onPause and cleared after every onResult, so the first connectivity
   * result after a start or resume shows or hides the message bar without animation.
   */
  private boolean awaitingConnection;
  /**
   * True while the current page is a premium story that the user cannot read.
   * updateBottomBarPosition then keeps the bar pushed down by its full height and hides the ads.
   */
  private boolean bottomBarHidden = false;
  private NavItem section;
  private String endpoint;
  private List<Content> stories;
  /**
   * Milliseconds a story must stay selected before its id joins readIds. onCreate replaces it with
   * the remote readArticleDelay when that value is positive.
   */
  private long autoAdvanceDelay = 2000;
  /**
   * The id that a pending advanceRunnable will add. Each markArticleRead call cancels the pending
   * runnable before overwriting this, so only the latest selection can be marked.
   */
  private String currentStoryId;
  /**
   * Loaded from preferences in onCreate. lastReadCount holds its size at the last save, so onPause
   * writes the list only when the size has changed.
   */
  private List<String> readIds;
  private int lastReadCount;
  private boolean subscribed;
  private boolean loggedIn;
  private boolean connected;
  private boolean commentsAllowed;
  private boolean hasComments;
  /**
   * Keyed by article id and filled by onCommentCountChanged. onPageSelected uses it to restore a
   * page's count, and onCommentsClicked uses it for the enabled flag.
   */
  private HashMap<String, StatusPair> commentCounts;
  /**
   * Keyed by article id. onPageSelected uses it to show the updated-time label on live stories.
   */
  private HashMap<String, String> liveUpdatedTimes;
  /**
   * Posted on articlePager by markArticleRead, so it runs on the main thread after the delay.
   */
  private Runnable advanceRunnable = () -> markCurrentAsRead();

  /**
   * onCreate reads these extras back: the NavItem as a Serializable, the start index, and the My
   * News flag that trackStoryView and getItem use for link parameters.
   */
  public static Intent createIntent(Context context, NavItem section, int position, boolean isFromMyNews) {
    Intent intent = new Intent(context, ArticlePagerActivity.class);
    intent.putExtra("section", section);
    intent.putExtra("selection", position);
    intent.putExtra("isFromMyNews", isFromMyNews);
    return intent;
  }

  /**
   * Acts only on an OK result for request code 1 (login from onSelected) or 6 (sign-up from
   * onDismissed). It rebuilds every page so they see the new auth state, returns to the same page
   * and refreshes premium state. Any other code or result does nothing.
   */
  private void handleActivityResult(final int requestCode, int resultCode) {
    if ((requestCode == 1 || requestCode == 6) && resultCode == RESULT_OK) {
      // pagerAdapter is null when the stories were loaded only for this result, so there are no
      // old pages to remove.
      if (pagerAdapter != null) {
        removePages();
      }
      pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), stories, this);
      articlePager.setAdapter(pagerAdapter);
      articlePager.setCurrentItem(selection);

      refreshPremiumState();

      // An out-of-range selection or a non-story item still returns OK, but nothing is tracked or
      // marked.
      NewsStory story = getStoryAt(selection);
      if (story == null) {
        setResult(RESULT_OK);
        return;
      }

      // A premium story at index 0 that has just become readable is tracked here. Selecting page 0
      // again on a fresh adapter does not change the current item, so no page-selected callback
      // fires for it.
      if (selection == 0 && subscribed && story.getPaidStatus() == PaidStatus.PREMIUM) {
        AnalyticsTracker.getInstance().trackArticleView(getApplicationContext(),
            getApplicationContext().getString(R.string.analytics_brand_name),
            getApplicationContext().getString(R.string.analytics_site_name),
            getApplicationContext().getString(R.string.analytics_page_name_prefix),
            AnalyticsHelper.pageEvent(section),
            AnalyticsHelper.storyEvent(story),
            "story", null
        );
        Profile profile = AuthAPI.getInstance(getApplicationContext()).getSession();
        if (profile != null && profile.getThinkId() != null) {
          VidoraTracker.INSTANCE.trackPageview(profile.getThinkId(), story.getId().getValue(), BaseApplication.isTablet(),
              getString(R.string.vidora_api_key));
        }
      }

      // The live banner shows only if the user subscribes or the story is free.
      if (stories != null && stories.size() > 0 && story.isLiveArticle()) {
        if (subscribed || story.getPaidStatus() == PaidStatus.NON_PREMIUM) {
          liveBannerContainer.setVisibility(View.VISIBLE);
        }
      }
      // The story is marked at once while the user is still on the page the activity opened with;
      // otherwise it waits autoAdvanceDelay.
      markReadIfAllowed(story.getId().getValue(),
          (story.getPaidStatus() == PaidStatus.PREMIUM), selection == initSelection);

      setResult(RESULT_OK);
    }
  }

  /**
   * Takes the pager's adapter off and removes every page it made, shown or kept aside. A new
   * adapter on the same fragment manager would otherwise find them by their tags and show them
   * again as they were built.
   */
  private void removePages() {
    articlePager.setAdapter(null);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // These tags follow FragmentPagerAdapter's naming, "android:switcher:" plus the pager id plus
    // the item id, which defaults to the position.
    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      Fragment page = getSupportFragmentManager().findFragmentByTag(
          "android:switcher:" + articlePager.getId() + ":" + pagerAdapter.getItemId(i));
      if (page != null) {
        transaction.remove(page);
      }
    }
    // The removal must finish before the next adapter instantiates pages. Allowing state loss lets
    // it run while returning from another activity.
    transaction.commitNowAllowingStateLoss();
  }

  private void dismissConnectionMessage(View view) {
    noConnectionSnackbar.dismiss();
  }

  /**
   * Marks the story with the configured delay rather than at once.
   */
  private void markReadDelayed(String storyId, boolean isPremium) {
    markArticleRead(storyId, isPremium, autoAdvanceDelay);
  }

  /**
   * Returns early in effect when the id is already read, or when the story is premium and the user
   * does not subscribe. With delay 0 the id is added now; otherwise it is added after the delay.
   * Example: swiping to A and then to B within 2000 ms cancels A's runnable, so only B is added
   * after 2000 ms.
   */
  private void markArticleRead(String storyId, boolean isPremium, long delay) {
    articlePager.removeCallbacks(advanceRunnable);

    currentStoryId = storyId;

    if (!readIds.contains(currentStoryId)) {
      if (!isPremium || subscribed) {
        if (delay == 0) {
          readIds.add(currentStoryId);
        } else {
          articlePager.postDelayed(advanceRunnable, delay);
        }
      }
    }
  }

  /**
   * immediate selects a delay of 0; otherwise autoAdvanceDelay is used.
   */
  private void markReadIfAllowed(String storyId, boolean isPremium, boolean immediate) {
    markArticleRead(storyId, isPremium, immediate ? 0 : autoAdvanceDelay);
  }

  /**
   * Opens the comments screen for the current page when a count is shown, when no UserSession
   * sticky event exists, or when the session is logged in; otherwise it opens login. The endpoint
   * is the comment_endpoints entry at the environment-mode index, and the enabled flag is false
   * until a count has been reported for that article.
   */
  private void onCommentsClicked(View view) {
    UserSession session = EventBus.getDefault().getStickyEvent(UserSession.class);
    if (!TextUtils.isEmpty(commentsCountView.getText().toString())
        || (session == null || session.isLoggedIn())) {

      String articleId = stories.get(articlePager.getCurrentItem()).getId().getValue();
      Intent intent = CoralCommentsActivity
          .newIntent(this,
              articleId,
              getResources().getStringArray(R.array.comment_endpoints)[PreferenceHelper.getEnvMode(this)],
              commentCounts.get(articleId) != null ? commentCounts.get(articleId).enabled : false);
      startActivity(intent);
    } else {
      openLogin();
    }
  }

  /**
   * Without saved credentials, a premium story is reported as a breach and skips the Nielsen and
   * Vidora calls. Otherwise it records an article view, with My News link parameters when the
   * intent flag is set, starts the Nielsen SDK on first use, sends its metadata, and sends a
   * Vidora pageview when the profile has an id.
   */
  private void trackStoryView(NewsStory story) {
    if (!AuthAPI.getInstance(getApplicationContext()).hasSavedCredentials()
      && story.getPaidStatus() == PaidStatus.PREMIUM) {
      AnalyticsTracker.getInstance().trackBreach(getApplicationContext(),
        getApplicationContext().getString(R.string.analytics_brand_name),
        getApplicationContext().getString(R.string.analytics_site_name),
        getApplicationContext().getString(R.string.analytics_page_name_prefix),
        AnalyticsHelper.pageEvent(section),
        AnalyticsHelper.storyEvent(story),
        contentTypeOf(story),
        null
      );
    } else {
      boolean showLinkParams = getIntent() != null ?
        getIntent().getBooleanExtra("isFromMyNews", false) : false;
      AnalyticsTracker.getInstance().trackArticleView(getApplicationContext(),
        getApplicationContext().getString(R.string.analytics_brand_name),
        getApplicationContext().getString(R.string.analytics_site_name),
        getApplicationContext().getString(R.string.analytics_page_name_prefix),
        AnalyticsHelper.pageEvent(section),
        AnalyticsHelper.storyEvent(story),
        contentTypeOf(story),
        AnalyticsHelper.myNewsLinkParams(story, showLinkParams)
      );

      NielsenTracker tracker = NielsenTracker.getInstance(this.getApplicationContext());
      if (!tracker.isInitialized()) {
        tracker.initSdk(getString(R.string.appid), getString(R.string.app_name),
                        ArticleHelper.getAppVersion(this));
      }
      tracker.sendMetadata(story.getId().getValue(), getString(R.string.app_name), section.title);

      Profile profile = AuthAPI.getInstance(getApplicationContext()).getSession();
      if (profile != null && profile.getThinkId() != null) {
        VidoraTracker.INSTANCE.trackPageview(profile.getThinkId(), story.getId().getValue(),
            BaseApplication.isTablet(), getString(R.string.vidora_api_key));
      }
    }
  }

  private void markArticleReadImmediately(String storyId, boolean isPremium) {
    markArticleRead(storyId, isPremium, 0);
  }

  /**
   * Returns "gallery" for an ImageGallery and "story" for every other story.
   */
  private String contentTypeOf(NewsStory story) {
    return (!(story instanceof ImageGallery)) ? "story" : "gallery";
  }

  private void onShareClicked(View view) {
    int currentStoryIndex = articlePager.getCurrentItem();
    // The cast holds because both loaders remove every item that is not a NewsStory.
    ArticleHelper.shareStory(this, section.slug, (NewsStory) stories.get(currentStoryIndex));
  }

  private void setCommentsVisible(boolean visible) {
    commentsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    commentsCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void onNavigationClicked(View view) {
    onBackPressed();
  }

  /**
   * Called from onCreate with the section slug. On success it hides the progress bar, keeps the
   * stories, applies premium state, builds the adapter and selects the start page. On failure it
   * only hides the progress bar, so the pager stays empty.
   */
  private void loadArticles(final String endpoint) {
    Callback<TcogResponse> callback = new Callback<TcogResponse>() {
      @Override
      public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
        progressBar.setVisibility(View.GONE);
        if (response.isSuccessful()) {
          TcogResponse tcogResponse = response.body();
          List<Content> stories = tcogResponse.results;
          // Removing through the iterator edits the response list in place without a
          // ConcurrentModificationException.
          for (Iterator<Content> iterator = stories.iterator(); iterator.hasNext(); ) {
            Content contentItem = iterator.next();
            if (!(contentItem instanceof NewsStory) || contentItem instanceof Empty) {
              iterator.remove();
            }
          }
          ArticlePagerActivity.this.stories = stories;
          
          // Runs before the adapter is set, so the bottom bar already matches the start page.
          refreshPremiumState();

          pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), stories, ArticlePagerActivity.this);
          articlePager.setAdapter(pagerAdapter);
          articlePager.setCurrentItem(selection);

          // The size check skips the banner when the start index is past the end of the filtered
          // list.
          if (stories != null && stories.size() > selection && ((NewsStory) stories.get(selection)).isLiveArticle()) {
            if (subscribed || ((NewsStory) stories.get(selection)).getPaidStatus() == PaidStatus.NON_PREMIUM) {
              liveBannerContainer.setVisibility(View.VISIBLE);
            }
          }

          NewsStory story = getStoryAt(selection);
          if (story != null) {
            // Only page 0 is tracked here. For any other start page, setCurrentItem fires
            // onPageSelected, which tracks it.
            if (selection == 0) {
              trackStoryView(story);
            }
            boolean isPremium = (story.getPaidStatus() == PaidStatus.PREMIUM);

            // The first page is marked without waiting for the delay.
            markArticleReadImmediately(story.getId().getValue(), isPremium);

            // Sets the save button to show whether this story is saved in the section.
            SavedArticles.toggleSavedInSection(story, saveButton,
              (section != null) ? section.slug : "");
          }
        }
      }

      @Override
      public void onFailure(Call<TcogResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
      }
    };

    TcogService.loadSection(getApplicationContext(), endpoint,
      getString(R.string.key_t_product), true, false, callback);
  }

  /**
   * Returns null for a missing list, an out-of-range index or an item that is not a NewsStory.
   * Example: index 5 with three stories gives null.
   */
  private NewsStory getStoryAt(int index) {
    NewsStory result = null;
    if (stories != null && index >= 0 && index < stories.size()) {
      Content content = stories.get(index);
      if (content != null && content instanceof NewsStory) {
        result = (NewsStory) content;
      }
    }
    return result;
  }

  /**
   * subscribed needs both an access token and saved credentials. A premium story on the current
   * page for a non-subscriber pushes the bar down by its height, hides the ads and sets
   * bottomBarHidden. Otherwise the bar returns to 0, and ads are shown only for non-subscribers.
   */
  private void refreshPremiumState() {
    loggedIn = AuthAPI.getInstance(getApplicationContext()).hasAccessToken();
    subscribed = (loggedIn && AuthAPI.getOrCreateInstance().hasSavedCredentials());

    NewsStory story = getStoryAt(selection);

    if (!subscribed && story != null && story.getPaidStatus() == PaidStatus.PREMIUM) {
      bottomBar.setTranslationY(bottomBar.getHeight());
      bottomAdsContainer.setVisibility(View.GONE);
      bottomBarHidden = true;
    } else {
      bottomBar.setTranslationY(0);
      if (!subscribed) {
        bottomAdsContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Snaps the bar fully down or fully up after a scroll. It changes the translation only when it
   * differs, and the ads follow the bar.
   */
  private void updateBottomBarPosition() {
    if (bottomBarHidden) {
      if (bottomBar.getTranslationY() != bottomBar.getHeight()) {
        bottomBar.setTranslationY(bottomBar.getHeight());
      }
      bottomAdsContainer.setVisibility(View.GONE);
    } else {
      if (bottomBar.getTranslationY() != 0) {
        bottomBar.setTranslationY(0);
      }
      bottomAdsContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Adds whichever id currentStoryId holds when the runnable runs.
   */
  private void markCurrentAsRead() {
    readIds.add(currentStoryId);
  }

  /**
   * Closes the pager, then logs the tap with the story at the current selection.
   */
  @Override
  public void onRetry() {
    onBackPressed();
    AnalyticsHelper.trackEvent(getApplicationContext(), AnalyticsHelper.AnalyticsEvent.TAPPED_ON_LAST_ARTICLE,
        section, getStoryAt(selection), null);
  }

  /**
   * This variant carries no allowed flag and only clears the shown count.
   */
  @Override
  public void onCommentCountChanged(AnalyticsArticle analyticsArticle, int count) {
    commentsCountView.setText("");
  }

  /**
   * Caches the count and the allowed flag under the article id. Comments are shown only while
   * connected and when the current story allows them. The number is shown only when the report is
   * for the current page and is above 0.
   */
  @Override
  public void onCommentCountChanged(AnalyticsArticle analyticsArticle, final int count,
      boolean commentsAllowed) {
    commentCounts.put(analyticsArticle.id, new StatusPair(commentsAllowed, count));
    setCommentsVisible(connected && ((NewsStory)stories.get(articlePager.getCurrentItem())).isCommentsAllowed());
    if (articlePager != null && stories != null && analyticsArticle.id != null
        && count > 0) {

      if (stories.get(articlePager.getCurrentItem()).getId().getValue()
            .equals(analyticsArticle.id)) {
          commentsCountView.setText(String.valueOf(count));
      }
    }
    hasComments = commentsAllowed;
  }

  /**
   * Moves one page forward with a smooth scroll whatever story is passed. The page listener then
   * tracks and marks the new page.
   */
  @Override
  public void onStorySelected(NewsStory story) {
    if (articlePager != null) {
      articlePager.setCurrentItem(articlePager.getCurrentItem() + 1, true);
    }
    AnalyticsHelper.trackEvent(getApplicationContext(), AnalyticsHelper.AnalyticsEvent.TAPPED_ON_NEXT_ARTICLE,
      section, getStoryAt(selection), null);
  }

  /**
   * Also takes the section's search endpoint, which onSaveInstanceState keeps.
   */
  public void setSection(NavItem section) {
    this.section = section;
    this.endpoint = section.searchEndpoint;
  }

  /**
   * Request code 1 sends the login result to handleActivityResult.
   */
  @Override
  public void onSelected(String s) {
    Intent intent = new Intent(this, LoginActivity.class);
    startActivityForResult(intent, 1);
  }

  /**
   * Sends an embedded-asset event with the brand and site names.
   */
  @Override
  public void onEvent2(String event, String category) {
    AnalyticsTracker.getInstance().trackEmbeddedAsset(getApplicationContext(),
        getApplicationContext().getString(R.string.analytics_brand_name),
        getApplicationContext().getString(R.string.analytics_site_name),
        event, category, null);
  }

  /**
   * Formats the event type and builds a label from the article, embed type and embed name before
   * sending.
   */
  @Override
  public void onDetailedEvent(String eventType, String articleId, String embedType,
                              String embedName) {
    AnalyticsTracker.getInstance().trackEmbeddedAsset(getApplicationContext(),
        getApplicationContext().getString(R.string.analytics_brand_name),
        getApplicationContext().getString(R.string.analytics_site_name),
        AnalyticsHelper.format(eventType),
        AnalyticsHelper.formatLabel(articleId, embedType, embedName), null);
  }

  /**
   * When connected, this dismisses the message bar and drops it so the next loss builds a new one,
   * then shows comments again if the current story allows them. When offline, it builds an
   * indefinite (-1L) bar with a close action and shows it unless it is already shown or the user
   * closed it, then hides comments. Animation is off for the first result after a start or resume.
   */
  @Override
  public void onResult(boolean connected) {
    if (connected) {
      if (noConnectionSnackbar != null) {
        noConnectionSnackbar.setAnimationEnabled(!awaitingConnection)
            .dismiss();
        noConnectionSnackbar = null;
      }
      if (commentsLayout != null && commentsAllowed) {
        setCommentsVisible(true);
      }
    } else {
      if (noConnectionSnackbar == null) {
        noConnectionSnackbar =
            MessageBar.makeWithResource(findViewById(R.id.main_content),
                R.string.dialog_msg_no_connection, -1L)
                .setActionResource(R.string.dialog_button_close, view -> dismissConnectionMessage(view));

      }
      if (!noConnectionSnackbar.isShown() &&
          !noConnectionSnackbar.isActionClicked()) {
        noConnectionSnackbar.setAnimationEnabled(!awaitingConnection).show();
      }
      if (commentsLayout != null) {
        setCommentsVisible(false);
      }
    }
    awaitingConnection = false;
    this.connected = connected;
  }

  /**
   * Opens login in sign-up mode. Request code 6 goes through the same rebuild as login.
   */
  @Override
  public void onDismissed(String s) {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("key_auth_mode_sign_up", true);
    startActivityForResult(intent, 6);
  }

  /**
   * Started without a result code, so its return does not reach handleActivityResult; a logged-in
   * UserSession event rebuilds the pages instead.
   */
  public void openLogin() {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  /**
   * When the activity was recreated and stories is still null, the section is loaded again before
   * the result is handled, so the rebuilt pages have stories.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The loaded list is filtered like loadArticles: Advertisement, Promo, Empty and any other
    // non-NewsStory items are removed.
    if (stories == null) {
      // Load the articles first, then handle the result.
      Callback<TcogResponse> callback = new Callback<TcogResponse>() {
        @Override
        public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
          if (response.isSuccessful()) {
            TcogResponse tcogResponse = response.body();
            List<Content> stories = tcogResponse.results;
            for (Iterator<Content> iterator = stories.iterator(); iterator.hasNext(); ) {
              Content contentItem = iterator.next();
              if (contentItem instanceof Advertisement || contentItem instanceof Promo
                  || contentItem instanceof Empty || !(contentItem instanceof NewsStory)) {
                iterator.remove();
              }
            }
            ArticlePagerActivity.this.stories = stories;
            handleActivityResult(requestCode, resultCode);
          }
        }

        @Override
        public void onFailure(Call<TcogResponse> call, Throwable t) {
          progressBar.setVisibility(View.GONE);
        }
      };

      // Loads by section slug. On failure the result is never handled.
      TcogService.loadSection(getApplicationContext(), section.slug, getString(R.string.key_t_product), true, false, callback);
    } else {
      handleActivityResult(requestCode, resultCode);
    }
  }

  /**
   * Plays the closing animation after the activity finishes.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The section is read before super.onCreate so the status bar color is set first. A missing
    // section skips the color.
    NavItem navItem = (NavItem) getIntent().getSerializableExtra("section");
    setSection(navItem);
    if (section != null) {
      setStatusBarColorHex(section.color);
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_pager);

    // Set up bottom ad.
    final PublisherAdView bottomAdView = (PublisherAdView) findViewById(R.id.bottom_ad_view);
    bottomAdsContainer = findViewById(R.id.bottom_ads_container);
    // The bottom ad is requested only without saved credentials; otherwise its container is
    // hidden.
    if (!AuthAPI.getInstance(getApplicationContext()).hasSavedCredentials()) {
      bottomAdView
          .loadAd(new PublisherAdRequest.Builder().build());
    } else {
      bottomAdsContainer.setVisibility(View.GONE);
    }

    // After recreation, the current and start pages come from saved state instead of the intent
    // extras.
    if (savedInstanceState != null) {
      endpoint = (String) savedInstanceState.getSerializable("endpoint");
      selection = savedInstanceState.getInt("selection");
      initSelection = savedInstanceState.getInt("init_selection");
    } else {
      selection = getIntent().getIntExtra("selection", 0);
      initSelection = selection;
    }

    awaitingConnection = true;

    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    liveBannerContainer = (FrameLayout) findViewById(R.id.rolcovBanner);
    contentService = ContentService.Factory.create(this);
    progressBar.setVisibility(View.VISIBLE);


    Toolbar toolbar = (Toolbar) this.findViewById(R.id.article_pager_toolbar);
    this.setSupportActionBar(toolbar);
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    this.getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar.setNavigationOnClickListener(view -> onNavigationClicked(view));
    articlePager = (ViewPager) this.findViewById(R.id.article_pager_container);
    commentsCountView = (TextView) this.findViewById(R.id.comments_count);
    commentsLayout = (LinearLayout) this.findViewById(R.id.commentsLL);
    shareButton = (ImageView) this.findViewById(R.id.share_button);
    saveButton = (ImageView) this.findViewById(R.id.save_article_button);

    commentsCountView.setTypeface(TypefaceCache.getTypefaceForAsset(this, getString(R.string.comments_count_font)));
    ((TextView) liveBannerContainer.findViewById(R.id.liveText)).setTypeface(
      TypefaceCache.getTypefaceForAsset(ArticlePagerActivity.this,
      getString(R.string.font_roboto_condensed_bold)));

    appBarLayout = (AppBarLayout) this.findViewById(R.id.article_pager_app_bar_layout);
    bottomBar = findViewById(R.id.persistent_bottom_bar);

    // Makes the bottom bar follow the finger for non-subscribers, sliding it away as a premium
    // story comes in and back as a free one does.
    articlePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      // lastPosition caches the page whose premium state premiumPage holds, so getStoryAt runs
      // only when the target page changes. A value of -1 forces a fresh lookup.
      int lastPosition = -1;
      int previousState = ViewPager.SCROLL_STATE_IDLE;
      boolean premiumPage;

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Subscribers never lose the bar, so no tracking is needed.
        if (subscribed) {
          return;
        }

        // Are we moving THE CURRENTLY SELECTED PAGE OUT => left or right (position == selection)
        // or are we SETTLING ON PAGE TO => left or right (position == selection - 1 or selection + 1).
        boolean approachingNext = (position == selection);
        if (approachingNext) {
          ++position;
        }
        if (position != lastPosition) {
          NewsStory story = getStoryAt(position);
          if (story == null) {
            lastPosition = -1;
            premiumPage = false;
            return;
          }
          else {
            lastPosition = position;
            premiumPage = (story.getPaidStatus() == PaidStatus.PREMIUM);
          }
        }

        // When the target page needs the same bar state as now, the bar simply snaps.
        if (bottomBarHidden == premiumPage) {
          updateBottomBarPosition();
        }
        else if (positionOffset != 0) {
          if (premiumPage) {
            positionOffset = approachingNext ? positionOffset : 1 - positionOffset;
          }
          else {
            positionOffset = approachingNext ? 1 - positionOffset : positionOffset;
          }
          bottomBar.setTranslationY(positionOffset * bottomBar.getHeight());
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

        if (subscribed) {
          return;
        }

        // Once the pager rests, it commits the page, recalculates the hidden state and snaps the
        // bar. On a premium page it also expands the app bar.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          selection = articlePager.getCurrentItem();
          lastPosition = selection;
          NewsStory story = getStoryAt(selection);
          if (story != null) {
            bottomBarHidden = (story.getPaidStatus() == PaidStatus.PREMIUM);
            premiumPage = bottomBarHidden;
            updateBottomBarPosition();
            if (bottomBarHidden) {
              appBarLayout.setExpanded(true, true);
            }
          }
        }
        else if (previousState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_DRAGGING) {
          selection = articlePager.getCurrentItem();
          setCommentsVisible(false);
          NewsStory story = getStoryAt(selection);
          if (story != null) {
            bottomBarHidden = (story.getPaidStatus() == PaidStatus.PREMIUM);
          }
        }

        previousState = state;
      }

      @Override
      public void onPageSelected(int position) {
        // Tracks analytics, the save button, comments, the live banner and read marking for each
        // newly selected page.
        selection = position;
        NewsStory story = getStoryAt(position);
        if (story == null) {
          return;
        }

        // Check if article is saved
        SavedArticles
            .toggleSavedInSection(story, saveButton, section != null ? section.slug : "");

        trackStoryView(story);

        commentsAllowed = story.isCommentsAllowed();
        setCommentsVisible(false);

        String articleId = story.getId().getValue();
        commentsCountView.setText("");
        // A cached count is restored right away; comments show only while connected, and a count
        // of 0 shows no number.
        if (commentCounts.get(articleId) != null) {
          setCommentsVisible(connected);
          int count = commentCounts.get(story.getId().getValue()).count;
          commentsCountView.setText(count > 0 ? String.valueOf(count) : "");
        }

        // The label appears only for live stories with a known update time.
        if (story.isLiveArticle() && liveUpdatedTimes.get(articleId) != null) {
          TextView updatedTime = (TextView) liveBannerContainer.findViewById(R.id.timeUpdatedAt);
          updatedTime.setVisibility(View.VISIBLE);
          updatedTime.setTypeface(
            TypefaceCache.getTypefaceForAsset(ArticlePagerActivity.this,
            getString(R.string.font_roboto_regular)));
          updatedTime.setText(getString(R.string.updated) + " " +
            TimeAgoFormatter.formatTimeAgo(liveUpdatedTimes.get(articleId), false));
        }

        if (story.isLiveArticle()
            && (subscribed || story.getPaidStatus() == PaidStatus.NON_PREMIUM)) {
          liveBannerContainer.setVisibility(View.VISIBLE);
        } else {
          liveBannerContainer.setVisibility(View.GONE);
        }

        boolean isPremium = (story.getPaidStatus() == PaidStatus.PREMIUM);
        // Swiped pages are marked only after the delay, so a quick pass over a page does not count
        // it as read.
        markReadIfAllowed(story.getId().getValue(), isPremium, false);
      }
    });

    shareButton.setOnClickListener(view -> onShareClicked(view));
    commentsLayout.setOnClickListener(view -> onCommentsClicked(view));

    // The saved read ids and their count set the baseline that onPause compares against.
    readIds = PreferenceHelper.getReadArticleIds(getApplicationContext());
    lastReadCount = readIds.size();

    AppConfig appConfig = (AppConfig) RemoteConfig.getInstance(getApplicationContext()).getConfig(AppConfig.class);
    long readArticleDelay = appConfig.getReadArticleDelay();
    // A zero or negative config value keeps the 2000 ms default.
    if (readArticleDelay > 0) {
      autoAdvanceDelay = readArticleDelay;
    }
    commentCounts = new HashMap<>();
    liveUpdatedTimes = new HashMap<>();
    // Loads by slug, while the search endpoint is only saved.
    loadArticles(section.slug);

    EventBus.getDefault().register(this);
  }
  
  @Override
  protected void onDestroy() {

    // Cancels any pending read marking so no id is added after destroy.
    super.onDestroy();
    
    EventBus.getDefault().unregister(this);

    if (articlePager != null) {
      articlePager.removeCallbacks(advanceRunnable);
    }
  }

  /**
   * A logged-in session rebuilds every page at the current position so premium pages unlock, and
   * hides ads for a full subscriber. Any other case, including a logged-out session or a pager
   * without an adapter, shows the ad container and requests a new ad.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserSession userSession) {
    if (userSession.isLoggedIn() && articlePager != null && pagerAdapter != null) {
      int pos = articlePager.getCurrentItem();
      removePages();
      pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), stories, this);
      articlePager.setAdapter(pagerAdapter);
      articlePager.setCurrentItem(pos);
      subscribed = userSession.isFullSubscriber();
      if (subscribed) {
        bottomAdsContainer.setVisibility(View.GONE);
      }
    }
    else {
      bottomAdsContainer.setVisibility(View.VISIBLE);
      final PublisherAdView bottomAdView = (PublisherAdView) findViewById(R.id.bottom_ad_view);
      bottomAdView
          .loadAd(new PublisherAdRequest.Builder().build());
    }
  }

  /**
   * Flags the next connectivity result to show the message bar without animation. The read list is
   * written only when its size has changed since the last save.
   */
  @Override
  protected void onPause() {
    super.onPause();
    awaitingConnection = true;

    if (lastReadCount != readIds.size()) {
      PreferenceHelper.saveReadArticleIds(getApplicationContext(), readIds);
      lastReadCount = readIds.size();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("endpoint", endpoint);
    outState.putSerializable("selection", selection);
    outState.putInt("init_selection", initSelection);
  }

  /**
   * Builds one fragment per story. Each page gets the activity as host and comments listener.
   */
  public class ArticlePagerAdapter extends FragmentPagerAdapter {
    private List<Content> stories;
    private RowMarker host;
    private CommentsRow.CommentsListener pageListener;

    public ArticlePagerAdapter(FragmentManager fragmentManager,
                               List<Content> stories, ArticlePagerActivity host) {
      super(fragmentManager);
      this.stories = stories;
      this.host = host;
      this.pageListener = host;

      // Link each article to the one after it.
      NewsStory nextStory = null;
      // Walks backwards so each NewsStory links to the next NewsStory after it, and the last one
      // links to null. Example: for A, B, C, A gets B, B gets C and C gets null.
      for (int i = this.stories.size() - 1; i >= 0; --i) {
        Content content = this.stories.get(i);
        if (content instanceof NewsStory) {
          NewsStory newsStory = (NewsStory)content;
          newsStory.setNextStory(nextStory);
          nextStory = newsStory;
        }
      }
    }

    @Override
    public int getCount() {
      return stories != null ? stories.size() : 0;
    }

    @Override
    public Fragment getItem(final int position) {
      // The cast relies on the list holding only stories.
      NewsStory newsStory = (stories != null) ? (NewsStory) stories.get(position) : null;
      MatchArticleFragment result = null;
      if (newsStory != null) {
        String title = newsStory.getTitle();
        String imageUrl = "";
        Boolean isSOO = false;
        String eventSportsId = "";
        String matchId = "";
        if (newsStory.getMatchArticle() != null) {
          matchId = newsStory.getMatchArticle().getId();
          if (matchId == null) {
            matchId = "";
          }
          eventSportsId = newsStory.getMatchArticle().getSportsKey();
          if (eventSportsId == null) {
            eventSportsId = "";
          }
          // Flags the match when its id contains "SOO".
          isSOO = matchId.contains("SOO") ? true : isSOO;
        }

        boolean isPremium = (newsStory.getPaidStatus() == PaidStatus.PREMIUM);

        // For a user without both a token and saved credentials, this finds an image for a
        // roadblock. It tries the primary video's hero image, then the primary image, then a
        // gallery image. A premium non-match story stops at a RoadblockFragment, while a premium
        // match story still gets a match page with that image.
        if (isPremium) {
          if (!AuthAPI.getInstance(getApplicationContext()).hasAccessToken() ||
            !AuthAPI.getOrCreateInstance().hasSavedCredentials()) {

            if(newsStory.primaryVideo != null && newsStory.primaryVideo.getImages() !=null) {
              ArrayList<Image> images = (ArrayList<Image>) newsStory.primaryVideo.getImages();
              if (images != null && images.size() > 0) {
                for (Image image: images) {
                  if (image.getImageType() == ImageType.HERO) {
                    imageUrl = image.getLink();
                  }
                }
                // A hero image with a null link makes this fall back to the first video image.
                if (imageUrl == null) {
                  imageUrl = images.get(0).getLink();
                }
              }
            }
            // The primary image or the gallery is tried only when no video image was found.
            if ("".equals(imageUrl)) {
              if (newsStory.primaryImage != null) {
                imageUrl = newsStory.primaryImage.getLink();
              } else if (newsStory instanceof ImageGallery && newsStory.getRelated() != null) {
                if (!newsStory.getRelated().isEmpty() && newsStory.getRelated().get(0) instanceof Image) {
                  imageUrl = ((Image) newsStory.getRelated().get(0)).getLink();
                }
                // Prefer the primary image of the gallery.
                for (Content c : newsStory.getRelated()) {
                  if (c instanceof Image) {
                    Image image = (Image) c;

                      if (image.getReferenceType() == ReferenceType.PRIMARY &&
                        image.getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
                        imageUrl = image.getLink();
                        break;
                      }
                  }
                }
              }
            }

            if (matchId.isEmpty()) {
              return RoadblockFragment.newInstanceWithUrl(title, imageUrl);
            }
          }
        }

        AppConfig appConfig = (AppConfig) RemoteConfig.getInstance(
            getApplicationContext()).getConfig(AppConfig.class);
        SectionCards orderer = ArticleHelper.buildArticleStyle(getApplicationContext(),
            ArticlePagerActivity.this.section.color);
        String adUnitId = null;
        String prerollAdUrl = null;

        // Readers without saved credentials get the banner ad unit; a null id means no banner.
        boolean isAuthenticated = AuthAPI.getInstance(getApplicationContext()).hasSavedCredentials();
        if (!isAuthenticated) {
          adUnitId = getApplicationContext().getString(R.string.banner_ad_unit_id);
        }

        // Pre-roll video ads are used only when the remote video config enables them.
        if (appConfig != null && appConfig.getVideoConfig() != null && appConfig.getVideoConfig().showPreRollAds) {
          prerollAdUrl = appConfig.getVideoConfig().videoAdsUrl;
        }

        // Galleries use the plain ArticleFragment, without theme, ads or comments settings.
        if (newsStory instanceof ImageGallery) {
          return ArticleFragment.newInstance((ImageGallery) newsStory, BaseApplication.isTablet(),
              getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name));
        }
        AppConfig.CommentsProvider commentsProvider = appConfig.getCommentsProvider();
        ArticleFragment2 articleFragment = new ArticleFragment2.ArticleFragmentBuilder()
          .setNewsStory(newsStory)
          .setApiKey(getString(R.string.content_api_key))
          .setTheme(orderer)
          .setSectionName(ArticlePagerActivity.this.section != null ? ArticlePagerActivity.this.section.title : null)
          .setAdUnitId(adUnitId)
          .setYoutubeApiKey(ApiKeyUtils.INSTANCE.getYoutubeApiKey("mercury"))
          .setPrerollAdUrl(prerollAdUrl)
          .setHostListener(host)
          .setCommentsListener(pageListener)
          .setSectionSlug(section.slug)
          .setTabletLayout(BaseApplication.isTablet())
          .setTestingMode(PreferenceHelper.getEnvMode(ArticlePagerActivity.this))
          .setUserToken(AuthAPI.getInstance(getApplicationContext()).getAccessToken())
          .setCommentsProvider(commentsProvider.name())
          .setCommentsEndpoint(getResources().getStringArray(R.array.comment_endpoints)[PreferenceHelper.getEnvMode(ArticlePagerActivity.this)])
          .setUseScrollableWebview(true)
          .build();
        // A story without a match id becomes the article page itself. A match story wraps that
        // article in a MatchArticleFragment that also gets the bottom bar.
        if (matchId.isEmpty()) {
          return articleFragment;
        }
        // The match fragment's analytics use the story at position.
        NewsStory story = newsStory;
        boolean showLinkParams = getIntent() != null ?
            getIntent().getBooleanExtra("isFromMyNews", false) : false;
        result = MatchArticleFragment.newInstance(eventSportsId, matchId, isSOO, title, imageUrl,
            AnalyticsHelper.pageEvent(section),
            AnalyticsHelper.storyEvent(story),
            contentTypeOf(story),
            AnalyticsHelper.myNewsLinkParams(story, showLinkParams),
           bottomBar);
        result.setArticleFragment(articleFragment);
      }
      // result is null only when the adapter has no story list.
      return result;
    }
  }

}
