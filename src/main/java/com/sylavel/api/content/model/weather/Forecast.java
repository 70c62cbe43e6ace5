package com.sylavel.api.content.model.weather;

/**
 * One day's forecast; min and max in whole degrees.
 */
public class Forecast {

    public String dayName;

    public String iconFilename;

    public String iconPhrase;

    public int max;

    public int min;
}
