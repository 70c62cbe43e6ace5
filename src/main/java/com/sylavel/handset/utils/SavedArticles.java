/*
 * Keeps the ids of saved articles in preferences through PreferenceHelper and wires an ImageView
 * to toggle them. bindSavedToggle sets the view's selected state from storage and attaches a
 * SavedToggleClickListener. A click goes through toggleSavedArticle to toggleSavedState, which
 * reads the selected state to choose removal or addition, sends an analytics event, updates
 * storage and then flips the state. The static methods and the listener all act on the single
 * helper instance, and each storage call uses the application context from BaseApplication.
 */
package com.sylavel.handset.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Dedicated to handling Saved articles.
 */
public final class SavedArticles {

    /**
     * Single shared instance; the marker argument is ignored and only selects the public
     * constructor.
     */
    public static final Companion helper = new SavedArticles.Companion((DefaultConstructorMarker) null);

    /**
     * Passes a null slug with mask 4, so the saved-articles section name is used for the click's
     * analytics.
     */
    public static final void toggleSaved(NewsStory story, ImageView view) {
        Companion.toggleSavedWithDefaults(helper, story, view, (String) null, 4, (Object) null);
    }

    /**
     * Uses the caller's slug as given, with no default substituted.
     */
    public static final void toggleSavedInSection(NewsStory story, ImageView view, String slug) {
        helper.bindSavedToggle(story, view, slug);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static entry point used by the click listener, forwarding to the given instance's
         * private toggleSavedState.
         */
        public static final void toggleSavedArticle(Companion companion, NewsStory story, ImageView view, String slug) {
            companion.toggleSavedState(story, view, slug);
        }

        public static void toggleSavedWithDefaults(Companion companion, NewsStory story, ImageView view, String slug, int defaultsMask, Object marker) {
            // bit 4 marks the slug as not given
            if ((defaultsMask & 4) != 0) {
                slug = AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLES_SECTION_NAME.getValue();
            }

            companion.bindSavedToggle(story, view, slug);
        }

        /**
         * The view's selected state, not storage, decides the direction, so it must already match
         * storage, as bindSavedToggle ensures. A null story or id leaves storage and the view
         * untouched.
         */
        private final void toggleSavedState(NewsStory story, ImageView view, String slug) {
            if (story != null) {
                AbstractContent.Id id = story.getId();
                String articleId = id.getValue();
                if (articleId != null) {
                    if (view.isSelected()) {
                        SavedArticles.helper.trackSavedEvent(story, AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLE_DELETED, slug);
                        SavedArticles.helper.removeSavedArticle(articleId);
                    } else {
                        SavedArticles.helper.trackSavedEvent(story, AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLE_ADDED, slug);
                        SavedArticles.helper.addSavedArticle(articleId);
                    }

                    // Flipped only after storage changes, so the next click takes the other
                    // branch.
                    view.setSelected(!view.isSelected());
                }
            }

        }

        public final List<String> getSavedArticles() {
            List<String> savedIds = PreferenceHelper.getSavedArticleIds(BaseApplication.getAppContext());
            return savedIds;
        }

        /**
         * Adds the id the way a click would, but sends no analytics and touches no view.
         */
        public final void saveArticle(NewsStory story) {
            if (story != null) {
                Companion companion = SavedArticles.helper;
                AbstractContent.Id id = story.getId();
                String articleId = id.getValue();
                if (articleId != null) {
                    companion.addSavedArticle(articleId);
                }
            }

        }

        /**
         * A null view or story leaves the view as it is, with no listener. Otherwise the selected
         * state is read from storage and the view shown.
         */
        public final void bindSavedToggle(NewsStory story, ImageView view, String slug) {
            if (view != null && story != null) {
                view.setSelected(SavedArticles.helper.isStorySaved(story));
                // The story and view are passed twice, filling both pairs of listener fields; the
                // slug is kept for the events sent on click.
                view.setOnClickListener((View.OnClickListener) (new SavedToggleClickListener(story, view, story, view, slug)));
                view.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Brand and site names come from string resources, and the slug supplies the page part of
         * the event.
         */
        public final void trackSavedEvent(NewsStory story, AnalyticsHelper.AnalyticsEvent eventKey, String slug) {
            Context context = BaseApplication.getAppContext();
            AnalyticsTracker.getInstance().trackPageAction(
                    context, context.getString(R.string.analytics_brand_name), context.getString(R.string.analytics_site_name), eventKey.getValue(), AnalyticsHelper.pageEvent(slug), AnalyticsHelper.storyEvent(story), null);
        }

        /**
         * Read, change, write back: new ids go to the front, so the list is newest first, and an
         * id already present is neither moved nor written again.
         */
        public final void addSavedArticle(String articleId) {
            List<String> savedIds = PreferenceHelper.getSavedArticleIds(BaseApplication.getAppContext());
            if (!savedIds.contains(articleId)) {
                savedIds.add(0, articleId);
                PreferenceHelper.saveSavedArticleIds(BaseApplication.getAppContext(), savedIds);
            }

        }

        public final List<String> getReadArticles() {
            List<String> readIds = PreferenceHelper.getReadArticleIds(BaseApplication.getAppContext());
            return readIds;
        }

        /**
         * Removal also drops the id from the read list; an id that was not saved causes no write
         * at all.
         */
        public final void removeSavedArticle(String articleId) {
            List<String> savedIds = PreferenceHelper.getSavedArticleIds(BaseApplication.getAppContext());
            if (savedIds.contains(articleId)) {
                savedIds.remove(articleId);
                PreferenceHelper.saveSavedArticleIds(BaseApplication.getAppContext(), savedIds);
                PreferenceHelper.removeReadArticleIds(BaseApplication.getAppContext(), CollectionsKt.listOf(articleId));
            }

        }

        /**
         * False for a null story or a null id; otherwise storage is read afresh on every call.
         */
        public final boolean isStorySaved(NewsStory story) {
            boolean saved = false;
            if (story != null) {
                AbstractContent.Id id = story.getId();
                String articleId = id.getValue();
                if (articleId == null) {
                    return false;
                }

                saved = SavedArticles.helper.isArticleSaved(articleId);
            }

            return saved;
        }

        public final LiveData<List<String>> observeSavedArticles() {
            LiveData<List<String>> savedIds = PreferenceHelper.getSavedArticleIdsLive(BaseApplication.getAppContext());
            return savedIds;
        }

        /**
         * Loads the whole stored list on each call and checks membership with contains.
         */
        public final boolean isArticleSaved(String articleId) {
            return PreferenceHelper.getSavedArticleIds(
                    BaseApplication.getAppContext()).contains(articleId);
        }

        public final LiveData<List<String>> observeReadArticles() {
            LiveData<List<String>> readIds = PreferenceHelper.getReadArticleIdsLive(BaseApplication.getAppContext());
            return readIds;
        }
    }
}
