package com.sylavel.api.content.service.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dorvinor.newspaper.ncmercury.R;
import com.sylavel.api.content.model.weather.Forecast;
import com.sylavel.api.content.model.weather.Location;
import com.sylavel.api.content.model.weather.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        WeatherClient.setBaseUrl(StandInServer.BASE_URL + "weather/");
    }

    @Test
    public void theCitysForecastLoadsWithTheTokenOfTheDay() throws Exception {
        // As SectionFragment asks for its weather row.
        Response<WeatherData> response = WeatherClient.getWeatherApi()
                .loadWeather(WeatherClient.buildDailyToken(), context.getString(R.string.city_code)).execute();

        // execute() ran the request on this thread, so the body is read directly without a Wait.
        Location location = response.body().countries.get(0).locations.get(0);
        assertEquals("Mercury Bay", location.localForecast.relatedLocation.name);
        // The temperature is rounded before comparing, so a fractional reading such as 22.3 still
        // matches 22.
        assertEquals(22, Math.round(location.conditions.get(0).temperature));
        assertEquals(7, location.localForecast.forecasts.size());
        Forecast tomorrow = location.localForecast.forecasts.get(1);
        // Only the first three letters are compared, so this holds whether dayName is given short
        // or in full.
        assertEquals("Sun", tomorrow.dayName.substring(0, 3));
        assertEquals("shower.png", tomorrow.iconFilename);
        assertEquals(15, tomorrow.min);
    }

    @Test
    public void aWrongTokenIsRefused() throws Exception {
        // A fixed token that is not the day's token, so the server refuses it before the city is
        // looked up.
        Response<WeatherData> response = WeatherClient.getWeatherApi().loadWeather("0123456789abcdef0123456789abcdef", "mercury-bay").execute();

        assertEquals(401, response.code());
        // Retrofit puts a non-2xx reply in errorBody, so body() is null.
        assertNull(response.body());
    }
}
