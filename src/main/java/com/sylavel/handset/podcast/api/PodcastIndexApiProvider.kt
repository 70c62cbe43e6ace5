package com.sylavel.handset.podcast.api

import android.content.Context
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import java.io.File

/** The podcast directory: a directory's index (featured channel and categories) or one category. */
interface PodcastIndexApiProvider {

    @GET("index/{language}/{directory}/{category}")
    fun getChannelsForCategory(
        @Path("language") language: String,
        @Path("directory") directory: String,
        @Path("category") category: String,
        @Header("Cache-Control") cacheControl: String
    ): Call<PodcastIndexResponse>

    companion object {
        private const val CACHE_SIZE = 5L * 1024 * 1024
        private var instance: PodcastIndexApiProvider? = null

        /**
         * Base URL: R.string.podcast_api_url; answers are cached on disk as Cache-Control allows and
         * handed back on the main thread.
         */
        @Synchronized
        fun instance(context: Context): PodcastIndexApiProvider = instance ?: Retrofit.Builder()
            .baseUrl(context.getString(R.string.podcast_api_url))
            .client(OkHttpClient.Builder().cache(Cache(File(context.cacheDir, "podcast_index"), CACHE_SIZE)).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PodcastIndexApiProvider::class.java)
            .also { instance = it }
    }
}
