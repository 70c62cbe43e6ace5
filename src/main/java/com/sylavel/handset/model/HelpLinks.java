package com.sylavel.handset.model;

import com.google.gson.a.c;

/**
 * Reached through AppConfig's roadblock field; getRoadblockUrls joins both values.
 */
public class HelpLinks  {
    @c(a = "subscribe")
    public String subscribeUrl;

    @c(a = "faq")
    public String faqUrl;
}
