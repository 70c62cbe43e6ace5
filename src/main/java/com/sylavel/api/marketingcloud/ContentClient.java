/*
 * Singleton that lazily builds a Retrofit McContentService from a base URL held in a string
 * resource. fetchContactKey enqueues the contact-key request and returns at once with a Deferred
 * that ContactKeyCallback later completes with the body or null.
 */
package com.sylavel.api.marketingcloud;

import android.content.Context;

import com.sylavel.api.auth.R;
import com.sylavel.api.auth.ResourceStrings;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ContentClient {

    public static final ContentClient INSTANCE = new ContentClient();

    private static McContentService contentService;

    private ContentClient() {
    }

    private McContentService createContentService(Context context) {
        String baseUrl = ResourceStrings.instance.getString(context, R.string.marketing_cloud_content_base_url, "R.string.marketing_cloud_content_base_url");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        contentService = retrofit.create(McContentService.class);
        return contentService;
    }

    private McContentService getContentService(Context context) {
        // The context matters only while the service is first built; later calls reuse the cached
        // service whatever context they pass.
        if (contentService == null) {
            contentService = createContentService(context);
        }

        return contentService;
    }

    public Deferred<String> fetchContactKey(Context context, String thinkId){
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(thinkId, "thinkId");

        // A null parent leaves the deferred tied to no caller's Job, so only the callback
        // completes it.
        CompletableDeferred<String> deferred = CompletableDeferredKt.CompletableDeferred(
                (Job) null);

        getContentService(context).getContactKey(thinkId).enqueue(new ContactKeyCallback(deferred));

        return deferred;
    }
}
