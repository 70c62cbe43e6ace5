package com.sylavel.api.content.service.weather;

import com.sylavel.api.content.model.weather.WeatherData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * REST API for the weather service
 */
public interface WeatherAPI {

    /**
     * Current conditions and the daily forecasts of one location; the token is
     * WeatherClient.buildDailyToken().
     */
    @GET("forecast")
    Call<WeatherData> loadWeather(@Query("token") String token, @Query("location") String locationCode);
}
