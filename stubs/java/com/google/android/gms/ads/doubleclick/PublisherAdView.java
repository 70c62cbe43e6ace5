// Stand-in for Google Play services ads (com.google.android.gms.ads): the ad service is not rebuilt.
// The view "loads" a plain grey box of its first size for any ad unit id, and fails with
// ERROR_CODE_INVALID_REQUEST (1) when no ad unit id is set. Results come on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherAdView(Context context) {
        super(context);
    }

    /** As a layout declares it. */
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (loaded) {
                setBackgroundColor(Color.LTGRAY);
                requestLayout();
            }
            if (adListener != null) {
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(1);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!loaded || adSizes == null || adSizes.length == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        setMeasuredDimension(dp(adSizes[0].getWidth()), dp(adSizes[0].getHeight()));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
