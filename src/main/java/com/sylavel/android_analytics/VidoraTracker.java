package com.sylavel.android_analytics;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * VidoraTracker is used to track pageview event for article. the event data include:
 * <li>  type
 * <li>  user id
 * <li>  content id
 * <li>  os
 * <li>  device
 * <li>  environment
 */
public final class VidoraTracker {

    /**
     * Created eagerly in the static block. The constructor is private, so this is the only
     * instance.
     */
    public static final VidoraTracker INSTANCE;
    private static Retrofit retrofit;
    private static String baseUrl;
    private static final String tag;

    static {
        baseUrl = "https://a.vidora.com/";

        INSTANCE = new VidoraTracker();

        baseUrl = "https://a.vidora.com/";

        // tag is the simple class name, "VidoraTracker".
        String simpleName = INSTANCE.getClass().getSimpleName();
        tag = simpleName;
    }

    private VidoraTracker() {}

    /** Points the tracker at another host; the next pageview builds its client against it. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        retrofit = null;
    }

    /**
     * The Retrofit client is built once and reused, but a new service proxy is created on every
     * call.
     */
    private VidoraService createService() {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            /* change HTTP logging level to NONE */
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();
    
                    /* create our API client*/
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        Retrofit retrofitInstance = retrofit;
    
                // Create an instance of our API interface.
        Object service = retrofitInstance.create(VidoraService.class);
    
        return (VidoraService) service;
    }

    /**
     * The method to track Vidora page view event
     *
     * @param userId - user id
     * @param contentId - content id
     * @param isTablet - true if current device is tablet; false for phone.
     */
    public final void trackPageview(String userId, String contentId, boolean isTablet, String apiKey) {
        // Only userId, contentId and the device kind vary between calls. type, os and environment
        // are fixed.
        VidoraRequest.RequestData requestData = new VidoraRequest.RequestData(
                "app_page_view",
                userId,
                contentId,
                "android",
                isTablet ? "tablet": "phone",
                "native_app"
        );
        // The body carries a list, and each pageview sends exactly one entry.
        List<VidoraRequest.RequestData> data = Collections.singletonList(requestData);
        VidoraRequest request = new VidoraRequest(data);

        // 01. get VidoraService instance
        VidoraService service = createService();
        // The request is sent asynchronously. The callback ignores both success and failure, so
        // errors pass silently.
        service.trackVidoraPageview(apiKey, request).enqueue(new VidoraCallback());
    }


}
