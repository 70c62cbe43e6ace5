// Stand-in for Twitter Kit (com.twitter.sdk.android): TweetView under its minified name, a plain
// view showing the author and the text of a tweet.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.l;

public class ac extends TextView {
    public ac(Context context, l tweet) {
        super(context);
        setText(tweet.D == null ? tweet.text : tweet.D.a + " @" + tweet.D.c + "\n" + tweet.text);
    }
}
