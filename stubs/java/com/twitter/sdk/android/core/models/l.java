// Stand-in for Twitter Kit (com.twitter.sdk.android): the Tweet model under its minified name and
// field names (D user, i id, w retweet count, f favourite count).
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class l {
    @SerializedName("id")
    public long i;
    @SerializedName("text")
    public String text;
    @SerializedName("user")
    public User D;
    @SerializedName("retweet_count")
    public int w;
    @SerializedName("favorite_count")
    public int f;
}
