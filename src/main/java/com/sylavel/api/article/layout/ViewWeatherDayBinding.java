/*
 * Abstract data-binding holder for one forecast-day cell. It keeps final references to the day
 * label, the description text and the icon image. WeatherFragmentBinding embeds six of these as
 * contained child bindings.
 */
package com.sylavel.api.article.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewWeatherDayBinding extends ViewDataBinding {

    public final TextView dayText;
    public final TextView weatherDescText;
    public final ImageView weatherIconImage;

    protected ViewWeatherDayBinding(Object bindingComponent, View root, int localFieldCount,
                                    TextView dayText, TextView weatherDescText, ImageView weatherIconImage) {
        super(bindingComponent, root, localFieldCount);
        this.dayText = dayText;
        this.weatherDescText = weatherDescText;
        this.weatherIconImage = weatherIconImage;
    }
}
