package com.sylavel.api.config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * REST API for the remote config: one JSON document per key (the config version) and name.
 */
public interface ConfigService {

    @GET("{key}/{name}.json")
    Call<String> fetchConfig(@Path("key") String apiKey, @Path("name") String configName);
}
