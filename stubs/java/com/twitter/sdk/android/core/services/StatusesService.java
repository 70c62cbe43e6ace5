// Stand-in for Twitter Kit (com.twitter.sdk.android): the statuses endpoint of the REST API.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.l;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StatusesService {
    @GET("1.1/statuses/show.json")
    Call<l> show(@Query("id") Long id, @Query("trim_user") Boolean trimUser,
                 @Query("include_my_retweet") Boolean includeMyRetweet, @Query("include_entities") Boolean includeEntities);
}
