// Stand-in for Twitter Kit (com.twitter.sdk.android): a tweet's author (a name, c screen name).
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("name")
    public String a;
    @SerializedName("screen_name")
    public String c;
}
