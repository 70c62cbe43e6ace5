package com.sylavel.handset.model;

import com.google.gson.a.c;

public class UpdateInfo {
    /**
     * An update is required only when the installed version code is strictly lower than this.
     */
    @c(a = "version_code")
    public int versionCode;

    @c(a = "title")
    public String title;

    @c(a = "description")
    public String description;

    @c(a = "force")
    public boolean force;
}
