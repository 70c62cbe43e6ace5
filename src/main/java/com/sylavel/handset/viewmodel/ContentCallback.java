/*
 * Retrofit callback that turns one content request into one NetworkResource set on a
 * MutableLiveData. A successful first response with a NewsStory body is marked read or unread from
 * readIds and posted as SUCCESS. Any other response posts ERROR, and a 403 or 404 also removes the
 * saved article first. A network failure sends a second request for the same id, which succeeds
 * only with an ImageGallery. Every path sets exactly one value.
 */
package com.sylavel.handset.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.R;
import com.sylavel.handset.network.NetworkResource;
import com.sylavel.handset.utils.SavedArticles;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ContentCallback implements Callback<Content> {
    /**
     * readIds supplies read status, result receives the outcome, and contentId is both the
     * requested id and the key removed from saved articles.
     */
    final List readIds;
    final MutableLiveData result;
    final String contentId;

    ContentCallback(List readIds, MutableLiveData result, String contentId) {
        this.readIds = readIds;
        this.result = result;
        this.contentId = contentId;
    }

    @Override
    public void onFailure(@NotNull Call<Content> call, @NotNull Throwable t) {
        // Retry the request once with the alternate flag set.
        TcogService.loadContent(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.key_t_product), this.contentId, true, (Callback)(new Callback<Content>() {
            @Override
            public void onFailure(@NotNull Call<Content> call, @NotNull Throwable t) {
                // The retry failed as well: ERROR with null data, built as on the other error
                // paths.
                ContentCallback.this.result.setValue(new NetworkResource(NetworkResource.ResourceStatus.ERROR, (AbstractContent)null, 2, null));
            }

            @Override
            public void onResponse(@NotNull Call<Content> call, @NotNull Response<Content> response) {
                if (!response.isSuccessful()) {
                    ContentCallback.this.result.setValue(new NetworkResource(NetworkResource.ResourceStatus.ERROR, (AbstractContent)null, 2, null));
                    return;
                }

                Object body = response.body();
                if (body != null) {
                    // On the retry only an ImageGallery body counts as success; anything else,
                    // including a NewsStory, falls through to ERROR.
                    ImageGallery gallery = body instanceof ImageGallery ? (ImageGallery)body : null;
                    if (gallery != null) {
                        gallery.setReadStatus(ContentCallback.this.readIds.contains(gallery.getId().getValue()));
                        ContentCallback.this.result.setValue(new NetworkResource(NetworkResource.ResourceStatus.SUCCESS, (AbstractContent)body));
                        return;
                    }
                }

                ContentCallback.this.result.setValue(new NetworkResource(NetworkResource.ResourceStatus.ERROR, (AbstractContent)null, 2, null));
            }
        }));
    }

    @Override
    public void onResponse(@NotNull Call<Content> call, @NotNull Response<Content> response) {
        if (response.isSuccessful()) {
            Object body = response.body();
            if (body != null) {
                NewsStory story = body instanceof NewsStory ? (NewsStory)body : null;
                if (story != null) {
                    // Read status is true when readIds contains the story's id value, compared
                    // with equals.
                    story.setReadStatus(this.readIds.contains(story.getId().getValue()));
                    this.result.setValue(new NetworkResource(NetworkResource.ResourceStatus.SUCCESS, (AbstractContent)body));
                    return;
                }
            }
        }

        // A 403 or 404 drops the id from saved articles before the error is posted; other codes,
        // and successful responses without a NewsStory, post ERROR only.
        if (response.code() == 403 || response.code() == 404) {
            SavedArticles.helper.removeSavedArticle(this.contentId);
        }

        this.result.setValue(new NetworkResource(NetworkResource.ResourceStatus.ERROR, (AbstractContent)null, 2, null));
    }
}
