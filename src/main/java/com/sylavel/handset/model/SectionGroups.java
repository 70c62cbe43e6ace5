/*
 * Three Gson-bound lists of navigation items; AppConfig.applyConfig merges main into the news
 * sections and takes over mynews and watch.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionGroups {
    @SerializedName("main")
    public List<NavItem> main;

    @SerializedName("mynews")
    public List<NavItem> mynews;

    @SerializedName("watch")
    public List<NavItem> watch;
}
