/*
 * Callback for a chosen NewsStory and for a request to retry.
 */
package com.sylavel.api.article.component;

import com.sylavel.api.content.model.NewsStory;

public interface NewsStoryListener {
	void onStorySelected(NewsStory story);

	void onRetry();
}
