/*
 * Abstract data-binding holder for the weather screen. It holds the current-conditions views
 * (location, description, icon, temperature, degree sign, high and low) and six
 * ViewWeatherDayBinding children for the daily forecast cells. The constructor stores each child
 * and registers it with setContainedBinding as contained by this binding. The concrete subclass
 * supplies every view and child from its bindings array.
 */
package com.sylavel.api.article.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WeatherFragmentBinding extends ViewDataBinding {

    public final TextView degreeSign;
    public final TextView highTemp;
    public final TextView location;
    public final TextView lowTemp;
    /**
     * The six children are ordered first to sixth. The subclass gives them local field ids 0 to 5
     * and dirty bits 0x1 to 0x20 in this same order.
     */
    public final ViewWeatherDayBinding dayOne;
    public final ViewWeatherDayBinding dayTwo;
    public final ViewWeatherDayBinding dayThree;
    public final ViewWeatherDayBinding dayFour;
    public final ViewWeatherDayBinding dayFive;
    public final ViewWeatherDayBinding daySix;
    public final TextView temperature;
    public final LinearLayout today;
    public final TextView weatherDesc;
    public final ImageView weatherIcon;
    /**
     * The subclass fills this from slot 0 of its bindings array, the outermost view, and not from
     * the inner layout that holds the day cells.
     */
    public final LinearLayout container;

    protected WeatherFragmentBinding(Object bindingComponent, View root, int localFieldCount,
                                     TextView degreeSign, TextView highTemp, TextView location,
                                     TextView lowTemp, ViewWeatherDayBinding dayOne,
                                     ViewWeatherDayBinding dayTwo, ViewWeatherDayBinding dayThree,
                                     ViewWeatherDayBinding dayFour, ViewWeatherDayBinding dayFive,
                                     ViewWeatherDayBinding daySix, TextView temperature,
                                     LinearLayout today, TextView weatherDesc, ImageView weatherIcon,
                                     LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.degreeSign = degreeSign;
        this.highTemp = highTemp;
        this.location = location;
        this.lowTemp = lowTemp;
        this.dayOne = dayOne;
        // Each child is registered right after it is assigned, so the registration gets the stored
        // child.
        this.setContainedBinding(this.dayOne);
        this.dayTwo = dayTwo;
        this.setContainedBinding(this.dayTwo);
        this.dayThree = dayThree;
        this.setContainedBinding(this.dayThree);
        this.dayFour = dayFour;
        this.setContainedBinding(this.dayFour);
        this.dayFive = dayFive;
        this.setContainedBinding(this.dayFive);
        this.daySix = daySix;
        this.setContainedBinding(this.daySix);
        this.temperature = temperature;
        this.today = today;
        this.weatherDesc = weatherDesc;
        this.weatherIcon = weatherIcon;
        this.container = container;
    }
}
