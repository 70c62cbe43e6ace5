package com.sylavel.api.content.model.weather;

import java.util.List;

/**
 * A weather answer: the countries asked for, each with its locations.
 */
public class WeatherData {

    public List<Country> countries;

    public static class Country {

        public List<Location> locations;
    }
}
