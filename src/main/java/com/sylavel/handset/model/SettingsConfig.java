/*
 * A Gson-bound settings block: legal page strings, an article-read delay and video settings, read
 * through AppConfig's getters.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

public class SettingsConfig {
    @SerializedName("terms_conditions")
    public String termsUrl;

    @SerializedName("privacy")
    public String privacyUrl;

    @SerializedName("read_article_delay")
    public long readArticleDelay;

    @SerializedName("video_config")
    public VideoConfig videoConfig;
}
