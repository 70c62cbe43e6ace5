package com.sylavel.handset.model;

import com.google.gson.a.c;

import java.util.List;

/**
 * Merged by AppConfig.applyConfig: main is prepended to the news sections, while mynews and watch
 * replace AppConfig's own lists.
 */
public class SectionGroups {
    @c(a = "main")
    public List<NavItem> main;

    @c(a = "mynews")
    public List<NavItem> mynews;

    @c(a = "watch")
    public List<NavItem> watch;
}
