/*
 * Shows a comments bar for one article: a label followed by the comment count, a progress bar
 * while the count loads, and a tap target that opens comments. The count comes from a
 * CommentService built lazily from baseUrl. fetchCommentCount first checks the article and then
 * calls refreshCommentCount, whose result sets loading, countLoaded, commentCount and hasLive.
 * View rebinds and listener calls are posted to the main thread through a shared Handler, and the
 * last bound holder is kept so a finished load can rebind it. Taps post EventBus events instead of
 * opening anything directly.
 */
package com.sylavel.api.article.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.api.article.R;
import com.sylavel.api.article.session.CommentsStub;
import com.sylavel.api.article.session.OpenCommentsEvent;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.coraltalk.ApolloClientFactory;
import com.sylavel.coraltalk.service.CommentService;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsRow extends Row implements OnLoadingListener {
    private AnalyticsArticle story;
    /**
     * Controls the whole row's visibility in onBindViewHolder. It starts false, so the row stays
     * hidden until onLoadingChanged(true) arrives.
     */
    private boolean visible;
    /**
     * True from construction until the first refresh result arrives. While it is set, the bind
     * shows the progress bar and attaches no click listener.
     */
    private boolean loading;
    private String label;
    /**
     * Last holder passed to onBindViewHolder. refreshCommentCount posts a rebind only when it is
     * set.
     */
    private CommentsViewHolder viewHolder3;
    private boolean pinned;
    private boolean countLoaded;
    private boolean hasLive;
    /**
     * Set once a checkArticle call has answered or failed. After that, onAttach skips the check
     * and only refreshes the count.
     */
    private boolean checked;
    private String coralId;
    private String baseUrl;
    private int commentCount;
    /**
     * Static, so every row posts to the same main-thread Handler for rebinds and listener calls.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private CommentsListener listener;

    private CommentService coralService;

    /**
     * The three-argument form is called after a count of zero or more arrives. The two-argument
     * form is called only when the refresh reports an exception.
     */
    public interface CommentsListener {
        void onCommentCountChanged(AnalyticsArticle article, int commentCount);
        void onCommentCountChanged(AnalyticsArticle article, int commentCount, boolean hasLive);
    }

    public static class CommentsViewHolder extends RecyclerView.ViewHolder {
        public ScaledTextSizeTextView commentCountText;
        public ScaledTextSizeTextView showLabel;
        public ViewGroup barContainer;
        public ProgressBar progressBar;
        /**
         * Text the layout gave showLabel, captured before any bind so it can be restored after the
         * zero-count prompt replaced it.
         */
        private final CharSequence defaultShowLabel;

        public CommentsViewHolder(View itemView, RowStyle cardSet) {
            super(itemView);
            commentCountText = itemView.findViewById(R.id.comment_count_tv);
            showLabel = itemView.findViewById(R.id.showCommentsBarTxt);
            barContainer = itemView.findViewById(R.id.showCommentsBar);
            progressBar = itemView.findViewById(R.id.progressBar);
            defaultShowLabel = showLabel.getText();
            // Styling is applied only for the sub-card style. Any other style leaves the layout's
            // own look.
            if (cardSet instanceof SectionCards.SubCardSet) {
                SectionCards.SubCardSet subcards = (SectionCards.SubCardSet) cardSet;
                subcards.getLeftCard().applyStyle(commentCountText, 0);
                subcards.getRightCard().applyStyle(showLabel, 0);
            }
        }
    }

    public CommentsRow(Activity context, AnalyticsArticle story, RowStyle cardSet, String coralId, String baseUrl, CommentsListener listener) {
        super(context, RowType.COMMENTS_BUTTON, R.layout.row_comments, cardSet);
        // The trailing space separates the label from the count that onBindViewHolder appends.
        this.label = context.getString(R.string.comments) + " ";
        this.story = story;
        this.listener = listener;
        this.countLoaded = false;
        this.coralId = coralId;
        this.baseUrl = baseUrl;
        // Loading starts at construction, so a count may be fetched before the row is ever bound
        // or shown.
        loading = true;
        load();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v) {
        return new CommentsViewHolder(v, dataItem);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        viewHolder3 = (CommentsViewHolder) holder;

        if (viewHolder3 == null) return;

        // Plain label first; while loading, the label stays without a count.
        viewHolder3.commentCountText.setText(label);

        if (loading) {
            ((CommentsViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            ((CommentsViewHolder) holder).showLabel.setVisibility(View.GONE);
        } else {
            ((CommentsViewHolder) holder).barContainer.setOnClickListener(v -> onViewClick(v));
            ((CommentsViewHolder) holder).progressBar.setVisibility(View.GONE);
            ((CommentsViewHolder) holder).showLabel.setVisibility(View.VISIBLE);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.comments_count_color));
            SpannableString highlightedString = new SpannableString(label + commentCount);
            // Colours only the count. If the label were "Comments " and the count 12, the text
            // would be "Comments 12" and the span would cover indexes 9 to 11.
            highlightedString.setSpan(blueSpan, label.length(), highlightedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((CommentsViewHolder) holder).commentCountText.setText(highlightedString);
            // A zero count swaps in a prompt to be first. Any other count restores the layout
            // text, which is needed because a reused holder may still show the prompt.
            if (commentCount == 0) {
                viewHolder3.showLabel.setText(context.getString(R.string.be_the_first_to_comment));
            } else {
                viewHolder3.showLabel.setText(viewHolder3.defaultShowLabel);
            }
        }

        if (this.visible) {
            ((CommentsViewHolder) holder).itemView.setVisibility(View.VISIBLE);
        } else {
            ((CommentsViewHolder) holder).itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onRowClick(Row row, View v) {
        if(v.getId() == R.id.showCommentsBar) {
            // A guest with no comments to read gets a CommentsStub event instead. If no
            // UserSession sticky event exists, the comments open as usual.
            if (commentCount == 0 && EventBus.getDefault().getStickyEvent(UserSession.class) != null
                    && !EventBus.getDefault().getStickyEvent(UserSession.class).isLoggedIn()) {
                EventBus.getDefault().post(new CommentsStub());
                return;
            }

            // hasLive comes from the count response's getHasActed and stays false until a count
            // has loaded.
            EventBus.getDefault().post(new OpenCommentsEvent(story.id, hasLive));
        }
    }

    private void onViewClick(View v) {
        this.onRowClick(this, v);
    }

    @Override
    public void onLoadingChanged(boolean visibility) {
        // Calls load again only while no count has arrived, so each change to visible retries the
        // fetch until a count of zero or more is stored.
        visible = visibility;
        if (!countLoaded && visibility) {
            load();
        }
    }



    private void fetchCommentCount() {
        // Built on first use and then reused by every later fetch and refresh.
        if (coralService == null) {
            coralService = new CommentService(new ApolloClientFactory(
                    baseUrl).buildClient(new OkHttpClient()));
        }
        // This first check only decides whether to go on. A response of any status triggers the
        // count refresh, while a failure only logs.
        coralService.checkArticle(story.id, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                refreshCommentCount();
                // Set after the refresh call is issued, so from now on onAttach goes straight to
                // refreshCommentCount.
                checked = true;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.v("RowComments", "story check failed in coral");
                checked = true;
            }
        });
    }

    private void refreshCommentCount() {
        if (coralService == null) {
            coralService = new CommentService(new ApolloClientFactory(
                    baseUrl).buildClient(new OkHttpClient()));
        }
        coralService.checkArticle(story.id, (s, exception) -> {
            // Cleared for any outcome, including an exception, so the progress bar goes away once
            // an answer comes back.
            loading = false;

            if (viewHolder3 != null) {
                // The rebind and the listener calls below go through mainHandler, so they run on
                // the main thread.
                mainHandler.post(() -> CommentsRow.this.rebindHolder());
            }

            // A negative count is ignored: commentCount keeps its last value and countLoaded stays
            // as it was.
            if (s.getCount() >= 0) {
                countLoaded = true;
                commentCount = s.getCount();
                hasLive = s.getHasActed();
                if (listener != null) {
                    mainHandler.post(() -> CommentsRow.this.notifyCountChangedLive());
                }
            }

            // On an exception, the listener gets the current commentCount through the short form.
            // That count may still be the initial zero.
            if (exception != null && listener != null) {
                mainHandler.post(() -> CommentsRow.this.notifyCountChanged());
            }

            // Unlike the posted calls, this runs directly on whichever thread runs the callback.
            notifyRowChanged();
            // Returns null because the callback type requires a return value.
            return null;
        });
    }

    private void notifyCountChanged() {
        listener.onCommentCountChanged(story, commentCount);
    }

    private void notifyCountChangedLive() {
        listener.onCommentCountChanged(story, commentCount, hasLive);
    }

    private void rebindHolder() {
        this.onBindViewHolder(viewHolder3);
    }


    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Once the first check has answered, reattaching only refreshes the count. Before that,
        // the full check runs again.
        if (checked) {
            refreshCommentCount();
        } else {
            fetchCommentCount();
        }
    }

    /**
     * Starts the check-then-refresh chain. It is called from the constructor and from
     * onLoadingChanged.
     */
    public void load() {
        fetchCommentCount();
    }

}
