/*
 * Builds and caches one Retrofit WeatherAPI for a settable host, parsing dates in the
 * yyyy-MM-dd'T'HH:mm:ssZ form. It also makes a token that changes with the device's local calendar
 * day, by hashing a number built from the date plus a fixed suffix with MD5.
 */
package com.sylavel.api.content.service.weather;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherClient {

  private static WeatherAPI weatherApi;
  private static String baseUrl = "http://ws1.theweather.com.au";

  /**
   * Points the client at another host; the next call builds its API against it.
   */
  public static void setBaseUrl(String url) {
    baseUrl = url;
    // Clearing the cached API is what makes the new host take effect; without it getWeatherApi
    // keeps returning the API built for the old URL.
    weatherApi = null;
  }

  public static WeatherAPI getWeatherApi() {
    if(weatherApi == null) {
      final Gson gson = new GsonBuilder()
              .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
              .create();

      Retrofit retrofit = new Retrofit.Builder()
              .baseUrl(baseUrl)
              .addConverterFactory(GsonConverterFactory.create(gson))
              .build();

      weatherApi = retrofit.create(WeatherAPI.class);
    }

    return weatherApi;
  }

  private static String md5Hex (String s) {
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] array = md5.digest(s.getBytes(Charset.forName("UTF8")));

      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < array.length; ++i) {
        // OR-ing 0x100 forces three hex digits and substring(1, 3) drops the leading 1, so byte
        // 0x0A gives "10a" then "0a", two zero-padded digits per byte.
        sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
    }
    return null;
  }

  public static String buildDailyToken() {
    Calendar today = Calendar.getInstance();

    int year = today.get(Calendar.YEAR);
    int month = today.get(Calendar.MONTH) + 1;
    int day = today.get(Calendar.DATE);

    year %= 100;
    // Calendar.MONTH counts from 0, hence the +1; day 4, month 2 and two-digit year 7 give 8 + 600
    // + 1190000 = 1190608.
    String todaysKey = Integer.toString((day*2) + (month*300) + (year*170000));
    return md5Hex(todaysKey + "WEATHER_API_SALT");
  }
}
