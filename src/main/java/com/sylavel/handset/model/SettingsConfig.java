package com.sylavel.handset.model;

import com.google.gson.a.c;

public class SettingsConfig {
    @c(a = "terms_conditions")
    public String termsUrl;

    @c(a = "privacy")
    public String privacyUrl;

    /**
     * Returned unchanged by AppConfig.getReadArticleDelay.
     */
    @c(a = "read_article_delay")
    public long readArticleDelay;

    @c(a = "video_config")
    public VideoConfig videoConfig;
}
