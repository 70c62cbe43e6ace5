/*
 * Shows a tweet, fetched by id, in a non-selectable row. The constructor starts
 * EmbedUtils.loadTweet at once. The callback stores the result in tweet and binds it straight away
 * if a view has already been bound. onBindViewHolder keeps a reference to the bound
 * TweetRetweetView and binds the stored result, or hides the row while none has arrived.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.twitter.sdk.android.core.models.l;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TweetRow extends Row {

  private TweetRetweetView tweetView;
  private long tweetId;
  private l tweet;
  /**
   * Set once a result has been bound to a view. loadTweet starts a request only while this is
   * false, so calling it again before any bind can start a second request.
   */
  private boolean tweetLoaded;

  public TweetRow(Context context, Long tweetId, RowStyle dataItem) {
    super(context, RowType.ROW_NATIVE_TWITTER, R.layout.row_native_twitter, dataItem);
    this.tweetId = tweetId;
    loadTweet();
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view) {
    return new TweetViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
    TweetViewHolder tweetViewHolder = (TweetViewHolder) viewHolder;
    tweetView = (TweetRetweetView) tweetViewHolder.itemView;
    // The tweet is bound here on every bind once the response has arrived, or in onResponse if the
    // view was bound first. Otherwise the row is hidden.
    if(tweet !=null) {
      tweetViewHolder.itemView.setVisibility(View.VISIBLE);
      tweetView.bind(tweet);
      tweetLoaded = true;
    }else{
      tweetViewHolder.itemView.setVisibility(View.GONE);
    }
  }

  @Override public boolean isSelectable() {
    return false;
  }

  public static class TweetViewHolder extends RecyclerView.ViewHolder {

    public TweetViewHolder(View itemView) {
      super(itemView);
    }
  }

  public void loadTweet() {
    if(!tweetLoaded) {
      EmbedUtils.loadTweet(tweetId, new Callback<l>() {
        @Override
        public void onFailure(Call<l> call, Throwable t) {
          if (tweetView != null) {
            // A failure hides the most recently bound view. Before any bind there is nothing to
            // hide, and onBindViewHolder keeps the row hidden because tweet stays null.
            tweetView.setVisibility(View.GONE);
          }
        }
  
        @Override
        public void onResponse(Call<l> call, Response<l> response) {
          tweet = response.body();
          
          if (tweetView != null && tweet != null) {
            tweetView.setVisibility(View.VISIBLE);
            tweetView.bind(tweet);
            tweetLoaded = true;
          }
        }
      });
    }
  }
}
