/*
 * A Gson-bound pair of endpoint strings, exposed as a public field of AppConfig.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

public class SupercoachEndpoints {
    @SerializedName("afl_endpoint")
    public String aflEndpoint;

    @SerializedName("bbl_endpoint")
    public String bblEndpoint;
}
