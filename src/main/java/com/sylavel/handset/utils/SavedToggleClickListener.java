/*
 * Click handler for the saved-article toggle: each click calls toggleSavedArticle on the shared
 * helper with the stored story, viewCopy and slug.
 */
package com.sylavel.handset.utils;

import android.view.View;
import android.widget.ImageView;

import com.sylavel.api.content.model.NewsStory;

final class SavedToggleClickListener implements View.OnClickListener {

    final NewsStory story;
    final ImageView view;
    final NewsStory storyCopy;
    final ImageView viewCopy;
    final String slug;

    SavedToggleClickListener(NewsStory story, ImageView view, NewsStory storyCopy, ImageView viewCopy,
            String slug) {

        this.story = story;
        this.view = view;
        this.storyCopy = storyCopy;
        this.viewCopy = viewCopy;
        this.slug = slug;
    }

    /**
     * The clicked View v is ignored; the view captured at binding is toggled instead.
     */
    @Override
    public final void onClick(View v) {
        SavedArticles.Companion.toggleSavedArticle(SavedArticles.helper,
                story, viewCopy, slug);
    }
}
