package com.sylavel.handset.model;

import com.google.gson.a.c;

/**
 * Exposed directly as a public field of AppConfig.
 */
public class SupercoachEndpoints {
    @c(a = "afl_endpoint")
    public String aflEndpoint;

    @c(a = "bbl_endpoint")
    public String bblEndpoint;
}
