/*
 * A Gson-bound update notice; AppConfig.isUpdateRequired compares the running version code against
 * versionCode.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    @SerializedName("version_code")
    public int versionCode;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("force")
    public boolean force;
}
