/*
 * Shows the current weather and a six-day forecast for the first location in a WeatherData object.
 * All binding happens once, in WeatherViewHolder's constructor: it finds the views, sets white
 * tints and fonts, then calls bindWeather with the data passed from createViewHolder.
 * onBindViewHolder is empty, so a holder keeps showing the data it was created with.
 * getIconResource turns icon file names into drawables, falling back on a static condition-to-icon
 * table built from two parallel arrays.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.content.model.weather.Forecast;
import com.sylavel.api.content.model.weather.Location;
import com.sylavel.api.content.model.weather.WeatherData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds weather view row
 */
public class WeatherSection extends Row {

    /**
     * Handed to each holder when it is created; nothing reads it at bind time.
     */
    private WeatherData weatherData;

    public WeatherSection(Context context, WeatherData weatherData, RowStyle rowStyle) {
        super(context, RowType.SECTION_WEATHER, R.layout.view_weather, rowStyle);

        this.weatherData = weatherData;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View root) {
        return new WeatherViewHolder(root, weatherData, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean hasOverflow() {
        return true;
    }


    /**
     * A holder for the weather row
     */
    public static class WeatherViewHolder extends RecyclerView.ViewHolder {

        TextView locationView;
        TextView temperatureView;
        TextView highTempView;
        TextView lowTempView;
        TextView descView;
        View contentRoot;
        ImageView weatherIconView;

        /**
         * Six slots, matching the six next_day views and the fixed count of 6 in bindWeather's
         * loop.
         */
        TextView[] dayNameViews = new TextView[6];
        ImageView[] dayIconViews = new ImageView[6];
        TextView[] dayDescViews = new TextView[6];

        public WeatherViewHolder(View root, WeatherData weatherData, Context context) {
            super(root);

            locationView = (TextView) root.findViewById(R.id.location);
            temperatureView = (TextView) root.findViewById(R.id.temperature);
            highTempView = (TextView) root.findViewById(R.id.high_temp);
            lowTempView = (TextView) root.findViewById(R.id.low_temp);

            weatherIconView = (ImageView) root.findViewById(R.id.weather_icon_img);
            // SRC_IN with white paints white wherever the icon is opaque, so every icon shows as a
            // white silhouette.
            weatherIconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            descView = (TextView) root.findViewById(R.id.weather_desc);

            contentRoot = root.findViewById(R.id.weather_view_content_root);

            temperatureView.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.font_roboto_condensed_light)));
            locationView.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.font_roboto_regular)));
            highTempView.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.font_roboto_regular)));
            lowTempView.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.font_roboto_regular)));
            descView.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.font_roboto_regular)));

            // Every day view repeats the same child ids, so each lookup below runs on its own day
            // view rather than on root.
            View dayView1 = root.findViewById(R.id.next_day_1);
            View dayView2 = root.findViewById(R.id.next_day_2);
            View dayView3 = root.findViewById(R.id.next_day_3);
            View dayView4 = root.findViewById(R.id.next_day_4);
            View dayView5 = root.findViewById(R.id.next_day_5);
            View dayView6 = root.findViewById(R.id.next_day_6);

            dayNameViews[0] = (TextView) dayView1.findViewById(R.id.day);
            dayNameViews[1] = (TextView) dayView2.findViewById(R.id.day);
            dayNameViews[2] = (TextView) dayView3.findViewById(R.id.day);
            dayNameViews[3] = (TextView) dayView4.findViewById(R.id.day);
            dayNameViews[4] = (TextView) dayView5.findViewById(R.id.day);
            dayNameViews[5] = (TextView) dayView6.findViewById(R.id.day);

            dayIconViews[0] = (ImageView) dayView1.findViewById(R.id.weather_icon_img);
            dayIconViews[1] = (ImageView) dayView2.findViewById(R.id.weather_icon_img);
            dayIconViews[2] = (ImageView) dayView3.findViewById(R.id.weather_icon_img);
            dayIconViews[3] = (ImageView) dayView4.findViewById(R.id.weather_icon_img);
            dayIconViews[4] = (ImageView) dayView5.findViewById(R.id.weather_icon_img);
            dayIconViews[5] = (ImageView) dayView6.findViewById(R.id.weather_icon_img);

            for (int i = 0; i < dayIconViews.length; i++) {
                dayIconViews[i].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            dayDescViews[0] = (TextView) dayView1.findViewById(R.id.weather_desc);
            dayDescViews[1] = (TextView) dayView2.findViewById(R.id.weather_desc);
            dayDescViews[2] = (TextView) dayView3.findViewById(R.id.weather_desc);
            dayDescViews[3] = (TextView) dayView4.findViewById(R.id.weather_desc);
            dayDescViews[4] = (TextView) dayView5.findViewById(R.id.weather_desc);
            dayDescViews[5] = (TextView) dayView6.findViewById(R.id.weather_desc);

            String dayDescFontName = context.getString(R.string.font_roboto_regular);
            for (int i = 0; i < dayDescViews.length; i++) {
                dayDescViews[i].setTypeface(TypefaceCache.getTypefaceForAsset(context, dayDescFontName));
            }

            // Must run last, because bindWeather writes into the view fields found and styled
            // above.
            bindWeather(this, weatherData, context);
        }
    }

    /**
     * Row i lists the condition names that map to icon name i in _iconNames. The two arrays must
     * keep the same length and order, currently 22 entries each. Otherwise the static block pairs
     * groups with the wrong icons, or runs past the end of _iconNames.
     */
    static String[][] _conditionGroups = {
            // shower
            {"clearing_shower", "clearing_showers", "drizzle_clearing", "late_shower", "possible_shower", "showers_easing"},

            // windy
            {"cloud_and_wind_increasing"},

            // windy
            {"cloud_increasing"},

            // cloudy
            {"cloudy", "overcast"},

            // drizzle
            {"drizzle"},

            // snow
            {"fog_then_sunny"},

            // snow
            {"frost_then"},

            // hazy
            {"hazy"},

            // heavy_rain
            {"heavy_rain", "heavy_showers", "rain", "rain_developing", "showers", "showers_increasing"},

            // sunny
            {"increasing_sunshine", "mostly_sunny"},

            // thunderstorms
            {"late_thunder", "possible_thunderstorm"},

            // cloudy
            {"mostly_cloudy"},

            // rain_and_snow
            {"rain_and_snow", "rain_tending_to_snow", "snow_tending_to_rain"},

            // rain_clearing
            {"rain_clearing"},

            // snow
            {"snow", "snow_developing", "snow_showers"},

            // snowfalls_clearing
            {"snowfalls_clearing"},

            // sunny
            {"sunny"},

            // thunderstorms
            {"thunderstorms"},

            // thunderstorms_clearing
            {"thunderstorms_clearing"},

            // windy_with_rain
            {"windy_with_rain", "windy_with_showers", "wind_and_rain_increasing", "wind_and_showers_easing"},

            // windy
            {"windy"},

            // windy_with_snow
            {"windy_with_snow"},

    };

    static String[] _iconNames = {
            // these should mimic the same collation as conditionGroups
            "shower",
            "windy",
            "windy",
            "cloudy",
            "drizzle",
            "snow",
            "snow",
            "hazy",
            "heavy_rain",
            "sunny",
            "thunderstorms",
            "cloudy",
            "rain_and_snow",
            "rain_clearing",
            "snow",
            "snowfalls_clearing",
            "sunny",
            "thunderstorms",
            "thunderstorms_clearing",
            "windy_with_rain",
            "windy",
            "windy_with_snow",
    };

    /**
     * Filled by the static block below. A name listed in two groups would keep the later group's
     * icon, since put replaces any earlier value.
     */
    static Map<String, String> _iconLookup = new HashMap<String, String>();

    static {
        for (int i = 0; i < _conditionGroups.length; i++) {
            for (int j = 0; j < _conditionGroups[i].length; j++) {
                // For example, "mostly_sunny" sits in group 9 and maps to _iconNames[9], which is
                // "sunny".
                _iconLookup.put(_conditionGroups[i][j], _iconNames[i]);
            }
        }
    }

    /**
     * Resolves an icon file name to a drawable id in three steps: the direct weather_<name>
     * drawable, then the drawable for its translated name, then weather_cloudy. For
     * "mostly_sunny.png", if no weather_mostly_sunny drawable exists, the table gives "sunny" and
     * weather_sunny is tried.
     */
    private static int getIconResource(Context context, String iconFileName)
    {
        if (TextUtils.isEmpty(iconFileName))
        {
            return R.drawable.weather_cloudy;
        }
        // Keeps everything before the first dot. The name must contain a dot, because indexOf
        // returns -1 otherwise and substring throws.
        String noExtension = iconFileName.substring(0, iconFileName.indexOf("."));

        // getIdentifier looks the name up at runtime and returns 0 when no drawable has that name.
        int resource = context.getResources().getIdentifier("weather_" + noExtension, "drawable", context.getPackageName());
        if (resource == 0)
        {
            // A name missing from the table gives null, which concatenates to "weather_null". When
            // that finds nothing, the check below returns the cloudy default.
            String translated = _iconLookup.get(noExtension);
            resource = context.getResources().getIdentifier("weather_" + translated, "drawable", context.getPackageName());
        }
        if (resource == 0)
        {
            resource = R.drawable.weather_cloudy;
        }
        return resource;
    }

    /**
     * Fills every view in the holder from the first country's first location. It needs at least
     * seven forecasts: index 0 supplies today's icon, text and high/low, and indexes 1 to 6 fill
     * the six day slots. Each day name must have at least three characters.
     */
    private static void bindWeather(WeatherViewHolder holder, WeatherData weatherData, Context context) {
        Location location = weatherData.countries.get(0).locations.get(0);
        List<Forecast> forecastList = location.localForecast.forecasts;

        holder.locationView.setText(String.valueOf(location.localForecast.relatedLocation.name));

        // With no current conditions the temperature reads "--". Otherwise the first reading is
        // rounded to a whole number, so 21.6 shows as 22.
        if(location.conditions != null && location.conditions.size() > 0){
            holder.temperatureView.setText(String.valueOf(Math.round(location.conditions.get(0).temperature)));
        }else{
            holder.temperatureView.setText("--");
        }
        int primaryResource = getIconResource(context, forecastList.get(0).iconFilename);
        holder.weatherIconView.setImageResource(primaryResource);

        holder.descView.setText(String.valueOf(forecastList.get(0).iconPhrase));

        // The degree sign comes from a string resource and is appended to each value. Each day
        // slot below shows the min before the max.
        holder.highTempView.setText(forecastList.get(0).max + context.getString(R.string.degree_sign));
        holder.lowTempView.setText(forecastList.get(0).min + context.getString(R.string.degree_sign));

        for (int i = 0; i < 6; i++) {
            holder.dayDescViews[i].setText(forecastList.get(i + 1).min + context.getString(R.string.degree_sign) +
                    " " + forecastList.get(i + 1).max +
                    context.getString(R.string.degree_sign));
            // Cuts the day name to its first three characters, so "Wednesday" becomes "Wed".
            holder.dayNameViews[i].setText(forecastList.get(i + 1).dayName.substring(0, 3));
            int iconResource = getIconResource(context, forecastList.get(i + 1).iconFilename);
            holder.dayIconViews[i].setImageResource(iconResource);

            // Clearing-style icons get their left and right margins halved by integer division, so
            // 15 becomes 7. The cast requires the icon's parent to be a LinearLayout.
            if (isClearingIcon(iconResource))
            {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dayIconViews[i].getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin / 2, layoutParams.topMargin, layoutParams.rightMargin / 2, layoutParams.bottomMargin);
                holder.dayIconViews[i].setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Compares the resolved drawable id, so it matches whether the name resolved directly or
     * through the table. Eight drawables count as clearing icons.
     */
    private static boolean isClearingIcon(int iconResource)
    {
        return iconResource == R.drawable.weather_clearing_shower
                || iconResource == R.drawable.weather_clearing_showers
                || iconResource == R.drawable.weather_drizzle_clearing
                || iconResource == R.drawable.weather_overcast
                || iconResource == R.drawable.weather_possible_thunderstorm
                || iconResource == R.drawable.weather_rain_clearing
                || iconResource == R.drawable.weather_snowfalls_clearing
                || iconResource == R.drawable.weather_thunderstorms_clearing;
    }
}
