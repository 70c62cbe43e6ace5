/*
 * Declares Retrofit calls to a content service: article and gallery content by id, section
 * listings under three cache policies, and raw calls by full URL. The raw calls return either a
 * parsed story or plain text. Fixed parameters such as t_template are built into each path, while
 * the product and section arrive as query parameters. The Cache-Control headers steer the OkHttp
 * disk cache that TcogService attaches.
 */
package com.sylavel.api.content.service.tcog;

import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.tcog.TcogResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * REST API for tcog
 */
public interface TcogAPI {

    /**
     * max-stale=600 lets the cache answer with a response up to ten minutes past its expiry.
     */
    @Headers("Cache-Control:max-stale=600")
    @GET("/news/v3/articles/{article_id}?t_template=s3/h20-1.0/article_v3")
    Call<Content> loadArticleContent(@Path("article_id") String articleId, @Query("t_product") String productName);

    @Headers("Cache-Control:max-stale=600")
    @GET("/news/v3/collections/{gallery_id}?t_template=s3/h20-1.0/article_v3")
    Call<Content> loadGalleryContent(@Path("gallery_id") String galleryId, @Query("t_product") String productName);

    @Headers("Cache-Control:max-stale=600")
    @GET("/component/resource/?t_template=s3/h20-1.0/main_v3&t_contentType=text/plain&esi=true")
    Call<TcogResponse> loadSectionDataWithTimeout(@Query("td_section") String sectionId, @Query("t_product") String productName);

    /**
     * max-age=0 forces revalidation with the server, so loadSection uses it for an explicit
     * refresh.
     */
    @Headers("Cache-Control: max-age=0")
    @GET("/component/resource/?t_template=s3/h20-1.0/main_v3&t_contentType=text/plain&esi=true")
    Call<TcogResponse> loadSectionData(@Query("td_section") String sectionId, @Query("t_product") String productName);

    /**
     * max-stale=604800 accepts a cached copy up to seven days stale. TcogService uses this call
     * when retrying a failed or empty section load.
     */
    @Headers("Cache-Control:max-stale=604800")
    @GET("/component/resource/?t_template=s3/h20-1.0/main_v3&t_contentType=text/plain&esi=true")
    Call<TcogResponse> loadSectionDataCached(@Query("td_section") String sectionId, @Query("t_product") String productName);

    @GET
    Call<NewsStory> loadArticleData(@Url String url);

    @GET
    Call<String> getStringContent(@Url String url);

}
