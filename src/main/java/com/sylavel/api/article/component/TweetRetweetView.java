/*
 * A composite layout that shows the bound tweet object with its retweet and like counts and a
 * share action. Each constructor inflates tweet_retweet_layout into itself and caches the child
 * views. bind puts a new ac built from the object into tweetHolder, computes tweetUri, wires the
 * listeners and fills the counts. Taps on either count call openTweet, which wraps tweetUri in a
 * view intent, and a share tap builds a plain-text send intent; both intents go to f.b.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavel.api.article.R;
import com.twitter.sdk.android.core.f;
import com.twitter.sdk.android.core.models.l;
import com.twitter.sdk.android.tweetui.ac;

import java.util.Locale;

public class TweetRetweetView extends RelativeLayout {
    private FrameLayout tweetHolder;
    private TextView retweetCountView;
    private TextView likeCountView;
    private TextView shareView;
    private Uri tweetUri;
    /**
     * Kept from construction and used for the ac view, the share strings and the share call, while
     * openTweet uses getContext instead.
     */
    private Context context;

    public TweetRetweetView(Context context) {
        super(context);
        this.context = context;
        inflateLayout(context);
    }

    public TweetRetweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);
    }

    public TweetRetweetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout(context);
    }

    /**
     * Returns null for an id of 0 or less, and an empty or null handle falls back to
     * "twitter_unknown". Locale.US keeps the number in ASCII digits, and the doubled percent sign
     * emits one literal percent before 5E in the query. Example: handle abc and id 42 give the
     * path abc/status/42.
     */
    static Uri buildTweetUri(String twitterId, long tweetIdl) {
        if (tweetIdl <= 0) {
            return null;
        }
        if (TextUtils.isEmpty(twitterId)) {
            //if we don't have a user id, use the twitter_unknown id
            twitterId = "twitter_unknown";
        }

        String url;
        url = String.format(Locale.US, "https://twitter.com/%s/status/%d?ref_src=twsrc%%5Etwitterkit", twitterId, tweetIdl);

        return Uri.parse(url);
    }

    private void inflateLayout(Context context) {
        // Passing true attaches the inflated children to this layout, which bindViews needs
        // because it finds them with findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.tweet_retweet_layout, this, true);
        bindViews();
    }

    private void onTweetClick(View view) {
        openTweet();
    }

    private void onShareClick(l tweet, View view) {
        f.b(context, buildShareIntent(tweet));
    }

    private Intent buildShareIntent(l tweet) {
        // Each value read from tweet.D becomes an empty string when D is null, so the format
        // strings still receive all their arguments.
        String shareSubject = context.getResources().getString(R.string.tweet_share_subject_format,
                tweet.D == null ? "" : tweet.D.a,
                tweet.D == null ? "" : tweet.D.c);
        String shareText = context.getResources().getString(R.string.tweet_share_content_format,
                tweet.D == null ? "" : tweet.D.c,
                tweet.i);

        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    private void bindViews() {
        tweetHolder = (FrameLayout) findViewById(R.id.tweetHolder);
        retweetCountView = (TextView) findViewById(R.id.twitter_retweet_count);
        likeCountView = (TextView) findViewById(R.id.twitter_like_count);
        shareView = (TextView) findViewById(R.id.twitter_share);
    }

    private void setClickListners(final l tweet) {
        // Each bind installs fresh listeners that capture the current object and replace the
        // earlier ones, so share uses the most recently bound tweet.
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TweetRetweetView.this.onShareClick(tweet, v);
            }
        });

        final OnClickListener onTweetClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                TweetRetweetView.this.onTweetClick(v);
            }
        };

        //allow the count views to open twitter to the tweet
        retweetCountView.setOnClickListener(onTweetClick);
        likeCountView.setOnClickListener(onTweetClick);
    }

    /**
     * tweetUri is null before the first bind or for a non-positive tweet id, so it may be null here.
     */
    void openTweet() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, tweetUri);
        f.b(getContext(), intent);
    }

    /**
     * Shows the given tweet with its counts and click handlers. Does nothing for null.
     */
    public void bind(l tweet) {
        if (tweet == null) {
            return;
        }


        final ac tweetView = new ac(context, tweet);
        if (tweetHolder != null) {
            // Clearing the holder first keeps a rebound view to a single ac child.
            tweetHolder.removeAllViews();
            tweetHolder.addView(tweetView);
        }

        // Without tweet.D, the handle falls back to the placeholder.
        tweetUri = buildTweetUri(tweet.D == null ? null : tweet.D.c, tweet.i);

        setClickListners(tweet);

        // Counts of zero or less clear the count text.
        if (tweet.w > 0) {
            retweetCountView.setText(String.valueOf(tweet.w));
        } else {
            retweetCountView.setText("");
        }
        if (tweet.f > 0) {
            likeCountView.setText(String.valueOf(tweet.f));
        } else {
            likeCountView.setText("");
        }
    }


}
