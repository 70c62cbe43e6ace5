/*
 * Loads article, gallery, section and raw text content through a lazily built Retrofit TcogAPI.
 * All calls share one OkHttp client with a 20 MB disk cache and a test-environment header
 * interceptor. Section loads choose a cache policy from the refresh and cache flags. A non-cached
 * load that fails or returns no results is retried once with the week-stale cached variant.
 * Successful section results lose one duplicate of the first defcon story before the caller's
 * callback runs. The api, client and cache are static, so the first Context passed fixes the cache
 * directory, and setBaseUrl discards only the api.
 */
package com.sylavel.api.content.service.tcog;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Blob;
import com.sylavel.api.content.model.CollectionType;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.HTMLText;
import com.sylavel.api.content.model.IFrame;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.Promo;
import com.sylavel.api.content.model.Video;
import com.sylavel.api.content.model.tcog.RuntimeTypeAdapterFactory;
import com.sylavel.api.content.model.tcog.TcogResponse;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Service that interfaces with the tcog API
 */
public class TcogService {

    private static String baseUrl = "http://content-api.example/";
    
    private static TcogAPI api;
    private static OkHttpClient httpClient;
    private static Cache httpCache = null;
    /**
     * Maximum bytes the OkHttp disk cache may occupy.
     */
    private static int CACHE_SIZE = 20 * 1024 * 1024; //20 MB

    /**
     * The context matters only when the shared client is first created; later calls reuse the
     * cached api until setBaseUrl clears it.
     */
    private static TcogAPI getApi(Context context) {
        // Retrofit uses the first converter that accepts a type. Scalars is registered before Gson
        // so Call<String> gets raw text, and every other type falls through to Gson with the
        // contentType-based subtype adapter.
        if (api == null) {

            // This adaptor factory deserialises the known subtypes of Content by their contentType
            RuntimeTypeAdapterFactory<Content> adapter = RuntimeTypeAdapterFactory.of(Content.class, "contentType")
                    .registerSubtype(Image.class, "IMAGE")
                    .registerSubtype(HTMLText.class, "HTML")
                    .registerSubtype(Advertisement.class, "AD")
                    .registerSubtype(NewsStory.class, "NEWS_STORY")
                    .registerSubtype(ImageGallery.class, "IMAGE_GALLERY")
                    .registerSubtype(Empty.class, "EMPTY")
                    .registerSubtype(Blob.class, "BLOB")
                    .registerSubtype(CollectionType.class, "COLLECTION")
                    .registerSubtype(IFrame.class, "IFRAME")
                    .registerSubtype(Promo.class, "PROMO")
                    .registerSubtype(Video.class, "VIDEO");

            // gson object that is registered to convert responses
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .registerTypeAdapterFactory(adapter)
                    .create();

            // NB: Register factories in the order in which you want responses converted
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(createHttpClient(context))
                    .build()
                    .create(TcogAPI.class);
        }
        return api;
    }

    private static void loadArticleContent2(Context context, String productName, String articleId, Callback<Content> callback) {
        getApi(context).loadArticleContent(articleId, productName).enqueue(callback);
    }

    private static void loadGalleryContent2(Context context, String productName, String galleryId, Callback<Content> callback) {
        getApi(context).loadGalleryContent(galleryId, productName).enqueue(callback);
    }

    /**
     * A true isGallery chooses the collections endpoint; otherwise the id is sent as an article
     * id. Both may be served from a cached copy up to ten minutes stale.
     */
    public static void loadContent(Context context, String productName, String id, boolean isGallery, Callback<Content> callback) {
        if (isGallery) {
            loadGalleryContent2(context, productName, id, callback);
        } else {
            loadArticleContent2(context, productName, id, callback);
        }
    }

    /**
     * refresh takes priority and uses the max-age=0 call whatever cache says. Otherwise cache true
     * picks the seven-day-stale call and false picks the ten-minute one. The wrapping callback
     * decides whether to pass the result on or retry.
     */
    public static void loadSection(final Context context, final String sectionId, final String productName, final boolean cache, final boolean refresh, final Callback<TcogResponse> callback) {

        Call<TcogResponse> call;
        if (refresh) {
            call = getApi(context).loadSectionData(sectionId, productName);
        } else {
            call = cache ? getApi(context).loadSectionDataCached(sectionId, productName) : getApi(context).loadSectionDataWithTimeout(sectionId, productName);
        }

        call.enqueue(new Callback<TcogResponse>() {

            @Override
            public void onResponse(Call<TcogResponse> tcogResponseCall, Response<TcogResponse> response) {
                // A non-2xx status, a missing body or a null results list counts as a miss and
                // goes to the else branch.
                if (response.isSuccessful() && response != null && response.body() != null && response.body().results != null) {
                    // Mutates the results list in place, so the caller sees the deduplicated list
                    // inside the same response object.
                    removeDuplicateStory(response.body().results);
                    callback.onResponse(tcogResponseCall, response);
                } else {
                    //If cache not true, then retry call with cache
                    if (!cache)
                        loadCachedSection(context, sectionId, productName, callback);
                    else
                        callback.onResponse(tcogResponseCall, response);
                }
            }

            // Network errors follow the same rule: retry once from the cache if this load was not
            // already cached, otherwise pass the failure on. The retry calls loadSection with
            // cache true, so it cannot retry again.
            @Override
            public void onFailure(Call<TcogResponse> tcogResponseCall, Throwable throwable) {
                //If cache not true, then retry call with cache
                if (!cache)
                    loadCachedSection(context, sectionId, productName, callback);
                else
                    callback.onFailure(tcogResponseCall, throwable);
            }
        });
    }

    public static void loadStringContent(Context context, String endpoint, Callback<String> callback) {
        getApi(context).getStringContent(endpoint).enqueue(callback);
    }

    /**
     * Only the api is reset; the shared client, with its cache and interceptors, is kept for the
     * next build.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        // must reset as existing api has old base url
        api = null;
    }

    /**
     * Created once. With a null context it returns null and the client is built without a cache,
     * and since the client is also created only once, later contexts add none.
     */
    private static Cache createCache(Context context) {
        if (httpCache == null && context != null) {
            File cacheDirectory = new File(context.getCacheDir(), context.getPackageName() + "_cache");
            // The cache lives in a subfolder named after the package inside the app's cache
            // directory.
            if (!cacheDirectory.exists()) cacheDirectory.mkdir();
            httpCache = new Cache(new File(context.getCacheDir(), context.getPackageName() + "_cache"), CACHE_SIZE);
        }
        return httpCache;
    }

    /**
     * Replays the section request with cache true and refresh false, which selects the
     * seven-day-stale call. Failures and misses from it go straight to the caller.
     */
    private static void loadCachedSection(Context context, String sectionId, String productName, final Callback<TcogResponse> callback) {

        loadSection(context, sectionId, productName, true, false, new Callback<TcogResponse>() {

            @Override
            public void onFailure(Call<TcogResponse> tcogResponseCall, Throwable throwable) {
                callback.onFailure(tcogResponseCall, throwable);
            }

            @Override
            public void onResponse(Call<TcogResponse> tcogResponseCall, Response<TcogResponse> response) {
                // A successful result has already been deduplicated inside loadSection, and this
                // callback runs removeDuplicateStory on it again before passing it on.
                if (response.isSuccessful() && response != null && response.body() != null && response.body().results != null) {
                    removeDuplicateStory(response.body().results);
                }
                callback.onResponse(tcogResponseCall, response);
            }
        });
    }

    /**
     * Finds the first NewsStory flagged defcon, then removes the first other entry whose id value
     * equals that story's id. For example, [defcon A, B, A', C], where A' shares A's id, becomes
     * [A, B, C]. The scan restarts at index 0, so entries before the defcon story are checked too,
     * and the identity check skips the story itself.
     */
    private static void removeDuplicateStory(List<Content> paramList) {
        NewsStory localNewsStory = null;
        if (paramList == null) {
            return;
        }
        // find the first DefCon story
        for (Content localContent : paramList) {
            if ((localContent instanceof NewsStory) && ((NewsStory) localContent).isDefCon()) {
                localNewsStory = (NewsStory) localContent;
                break;
            }
        }
        // Without a defcon story or its id there is nothing to match against.
        if ((localNewsStory == null) || (localNewsStory.getId() == null)) {
            return;
        }

        for (int i = 0; i < paramList.size(); i++) {
            if ((localNewsStory != paramList.get(i)) && (paramList.get(i).getId() != null) && (paramList.get(i).getId().getValue().equals(localNewsStory.getId().getValue()))) {
                // Returning right after the removal keeps the index loop from skipping the element
                // that shifts into slot i, and means only one duplicate is removed per call.
                paramList.remove(i);
                return;
            }
        }
    }

    /**
     * The logging interceptor is a network interceptor, so it logs headers only for calls that
     * reach the network. The test-environment interceptor is an application interceptor and runs
     * on every call, including cache hits. Only the first caller's context shapes the cache.
     */
    private static OkHttpClient createHttpClient(Context context) {
        if(httpClient==null) {
            // logs request and response headers
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

            // create tcog http client
            httpClient = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addNetworkInterceptor(interceptor)
                    .addInterceptor(new TestEnvironmentHeaderInterceptor())
                    .cache(createCache(context))
                    .build();
        }

        return httpClient;
    }
}
