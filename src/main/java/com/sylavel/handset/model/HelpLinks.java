/*
 * A Gson-bound pair of subscribe and FAQ strings, read by AppConfig's roadblock getters.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

public class HelpLinks  {
    @SerializedName("subscribe")
    public String subscribeUrl;

    @SerializedName("faq")
    public String faqUrl;
}
