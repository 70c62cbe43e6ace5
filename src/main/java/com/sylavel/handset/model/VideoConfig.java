package com.sylavel.handset.model;

import com.google.gson.a.c;

/**
 * Returned as a whole by AppConfig.getVideoConfig.
 */
public class VideoConfig {
    @c(a = "video_ads_url")
    public String videoAdsUrl;

    @c(a = "show_pre_roll_ads")
    public boolean showPreRollAds;
}
