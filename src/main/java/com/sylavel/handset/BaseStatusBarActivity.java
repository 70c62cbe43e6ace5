/*
 * Base activity that locks phones to portrait and tints the status bar in onCreate on API 23 and
 * later. Subclasses set the color through the protected setters, which only store state. The
 * stored color and icon choice take effect only if set before super.onCreate runs, and
 * skipStatusBarStyling turns the styling off entirely.
 */
package com.sylavel.handset;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseStatusBarActivity extends AppCompatActivity {
    private int statusBarColor = Color.WHITE;
    private boolean lightStatusBarIcons = true;
    private boolean skipStatusBarStyling = false;

    protected void setSkipStatusBarStyling(boolean skip) { skipStatusBarStyling = skip; }
    protected void setStatusBarColorHex(String colorHex) {
        if (colorHex != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            applyStatusBarColor(Color.parseColor(colorHex));
        }
    }

    protected void applyStatusBarColor(int color) {
        statusBarColor = color;
        double luminance = androidx.core.graphics.ColorUtils.calculateLuminance(statusBarColor);

        // ColorUtils luminance runs from 0 to 1: white gives 1.0, so the flag is set, and black
        // gives 0, so it is cleared.
        lightStatusBarIcons = luminance > 0.5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BaseApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !skipStatusBarStyling) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            if (lightStatusBarIcons) {
                // LIGHT_STATUS_BAR asks for dark icons, which suit a light bar; this call replaces
                // any other system UI visibility flags.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
