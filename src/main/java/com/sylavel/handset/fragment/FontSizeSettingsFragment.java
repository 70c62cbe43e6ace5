/*
 * Lets the user pick the article text-size multiplier from four fixed steps with a seek bar. Seek
 * bar positions index fontScales. The stored multiplier sets the starting position. Releasing the
 * thumb saves the chosen scale, shows a restart notice and sends an analytics event labelled with
 * the step. Opening the screen also reports an analytics state and sets the action bar title and
 * up button.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.article.renderer.RendererPreferences;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;

import java.util.HashMap;

public class FontSizeSettingsFragment extends Fragment {

    /**
     * Font scales to multiply the default values by.
     */
    public float[] fontScales = { 1.0f, 1.1f, 1.3f, 1.5f };

    private SeekBar seekBar;

    public FontSizeSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method.
     *
     * @return new instance
     */
    public static FontSizeSettingsFragment newInstance() {
        return new FontSizeSettingsFragment();
    }

    /**
     * Get the scale at the given position in the list.
     *
     * @throws IndexOutOfBoundsException
     *             if position is outside range
     */
    private float scaleAt(int position) {
        // The listener passes progress, which setMax keeps within 0 to fontScales.length - 1.
        return fontScales[position];
    }

    /**
     * Uses exact float comparison, so a stored value outside the list, such as 1.2, maps to
     * position 0.
     */
    private int indexOfScale(float scale) {
        for (int i = 0; i < fontScales.length; i++) {
            if (fontScales[i] == scale) {
                return i;
            }
        }

        // Position 0 is scale 1.0.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_font_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Activity activity = getActivity();
        AnalyticsTracker.getInstance().trackCustomState(getContext(),
                getContext().getString(R.string.analytics_brand_name),
                getContext().getString(R.string.analytics_site_name),
                "custom fonts",
                null);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(
                getString(R.string.label_font_size));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekBar = view.findViewById(R.id.text_size_seek_bar);

        // A max of length - 1 gives one position per scale: 0 to 3 for 1.0 to 1.5.
        seekBar.setMax(fontScales.length - 1);
        // Set before the listener is attached, so this initial position is not treated as a
        // change.
        seekBar.setProgress(indexOfScale(RendererPreferences.getTextSizeMultiplier(getContext())));

        int mPadding = getResources().getDimensionPixelSize(R.dimen.fontsize_seekbar_margin);
        // Uses the same margin on the left, right and bottom, and none on top.
        seekBar.setPadding(mPadding, 0, mPadding, mPadding);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // This starts at the stored setting, and is overwritten on each
            // progress change.
            private float selectedScale = RendererPreferences.getTextSizeMultiplier(getContext());

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only records the scale; it is saved when the touch ends.
                selectedScale = scaleAt(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // DO NOTHING
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving on release writes the setting once per drag, not at every step.
                RendererPreferences.setTextSizeMultiplier(getContext(), selectedScale);
                Toast.makeText(activity, R.string.font_settings_restart_app_msg, Toast.LENGTH_SHORT).show();
                HashMap<String, Object> contextData = new HashMap<>();
                // The same float literals as in fontScales compare equal, so each step gets a
                // label from one to four by position; a scale outside the list sends an empty map.
                if (selectedScale == 1.0f) {
                    contextData.put("font size", "one");
                }
                else if (selectedScale == 1.1f) {
                    contextData.put("font size", "two");
                }
                else if (selectedScale == 1.3f) {
                    contextData.put("font size", "three");
                }
                else if (selectedScale == 1.5f) {
                    contextData.put("font size", "four");
                }

                // The font-size label travels as context data with the change event.
                AnalyticsTracker.getInstance().trackPageAction(getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsHelper.AnalyticsEvent.CHANGED_FONT_SIZE.getValue(),
                        null,
                        null,
                        contextData);
            }
        });
    }
}
