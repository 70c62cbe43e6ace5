package com.sylavel.api.content.model.weather;

import java.util.List;

/**
 * One place: its current conditions and its daily forecasts, today first.
 */
public class Location {

    public List<Condition> conditions;

    public LocalForecast localForecast;

    public static class Condition {

        public double temperature;
    }

    public static class LocalForecast {

        public List<Forecast> forecasts;

        public RelatedLocation relatedLocation;
    }

    public static class RelatedLocation {

        public String name;
    }
}
