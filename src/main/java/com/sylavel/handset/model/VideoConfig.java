/*
 * Gson-bound video settings: an ads URL string and a flag for pre-roll ads.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

public class VideoConfig {
    @SerializedName("video_ads_url")
    public String videoAdsUrl;

    @SerializedName("show_pre_roll_ads")
    public boolean showPreRollAds;
}
