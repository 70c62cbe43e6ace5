/*
 * Gives news-story cards the shared binding steps that subclasses call: title, kicker and
 * standfirst text, theme colours, the metadata bar and the primary image lookup. Every text colour
 * passes through resolveTextColor, so a read story shows light grey and a DefCon story shows white
 * whatever colour the caller asks for. The metadata bar shows a timestamp, a video length, a
 * comment count and a gallery size. The comment count is fetched at most once per component from
 * the URL given to setCommentsUrl. The result is cached in commentsLoaded and commentCount, so
 * later binds reuse it instead of querying again.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.ArticleTextFormatter;
import com.sylavel.api.article.renderer.DateUtils;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.views.CustomTypefaceSpan;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.coraltalk.ApolloClientFactory;
import com.sylavel.coraltalk.model.ActionCount;
import com.sylavel.coraltalk.service.CommentService;

import kotlin.Unit;
import okhttp3.OkHttpClient;

public abstract class ArticleCardComponent extends Row {

    /**
     * Static, so one value is shared by every card; setDateMaxWidth changes it for all cards bound
     * afterwards. It is passed to DateUtils.timeAgoWithin when building the timestamp.
     */
    private static int dateMaxWidth = 144; // default value, can be overridden via setDateMaxWidth

    /**
     * Caches the views of the shared card layout once per inflated item, so binding does not
     * repeat the findViewById lookups.
     */
    public static class ArticleCardViewHolder extends RecyclerView.ViewHolder {

        public ScaledTextSizeTextView titleView;

        public LinearLayout infoBar;
        public TextView updatedFlag;
        public TextView timestampView;
        public TextView videoLengthView;
        public TextView commentsView;
        public TextView galleryIndicator;
        public View divider;

        public ArticleCardViewHolder(View itemView) {
            super(itemView);
            titleView = (ScaledTextSizeTextView) itemView.findViewById(R.id.card_title);
            infoBar = (LinearLayout) itemView.findViewById(R.id.section_level_info_bar);
            updatedFlag = (TextView) itemView.findViewById(R.id.section_level_updated_flag);
            timestampView = (TextView) itemView.findViewById(R.id.article_timestamp);
            videoLengthView = (TextView) itemView.findViewById(R.id.article_video_length);
            commentsView = (TextView) itemView.findViewById(R.id.article_comments);
            galleryIndicator = (TextView) itemView.findViewById(R.id.gallery_indicator);
            divider = itemView.findViewById(R.id.section_level_divider);
        }


    }


    protected NewsStory story;
    private String commentsUrl;
    private boolean commentsLoaded = false;
    /**
     * Stays -1 until a count has arrived; afterwards it holds the fetched value, even if the view
     * has since been rebound.
     */
    private long commentCount = -1;

    /**
     * Fixed at construction from story.isDefCon(); a null story leaves it false.
     */
    private boolean defCon = false;
    private boolean kickerHidden;

    public ArticleCardComponent(Context context, NewsStory story, RowType rowType, int layoutId, RowStyle rowStyle) {
        super(context, rowType, layoutId, rowStyle);

        this.story = story;
        if ((story != null) && story.isDefCon()) {
            defCon = true;
        }
    }

    /**
     * Read state wins over DefCon. For example, an unread DefCon story asked for black gets white,
     * and a read story gets light grey in either theme. Requires story to be non-null.
     */
    protected int resolveTextColor(int textColor) {
        if (story.hasStoryBeenRead()) {
            return Color.LTGRAY;
        }
        return defCon ? Color.WHITE : textColor;
    }

    protected int getDefaultTextColor() {
        return resolveTextColor(Color.BLACK);
    }

    /**
     * Looks for an image in priority order: the substitute image, then the primary image. Only
     * when both are null does it search the related content, returning the first Image whose
     * reference type is PRIMARY and whose container types include PRIMARY. It returns null if
     * nothing matches or related is null.
     */
    public static Image getPrimaryImage(NewsStory story) {
        if (story.substituteImage != null) {
            return story.substituteImage;
        }

        if (story.primaryImage != null) {
            return story.primaryImage;
        } else if (story.getRelated() != null) {
            for (Content content : story.getRelated()) {
                if (content instanceof Image) {
                    Image image = (Image) content;
                    if (image.getReferenceType() == ReferenceType.PRIMARY && image.getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
                        return image;
                    }
                }
            }
        }
        return null;
    }

    protected void applyCardTheme(ArticleCardViewHolder viewHolder) {
        if (isDefCon()) {
            applyDarkTheme(viewHolder);
        } else {
            applyLightTheme(context, viewHolder);
        }
    }

    protected void applyDarkTheme(ArticleCardViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(Color.BLACK);
        // The title still goes through resolveTextColor, so a read story stays grey on the black
        // background; the other labels are forced to white.
        viewHolder.titleView.setTextColor(resolveTextColor(Color.WHITE));
        viewHolder.commentsView.setTextColor(Color.WHITE);
        viewHolder.timestampView.setTextColor(Color.WHITE);
        viewHolder.galleryIndicator.setTextColor(Color.WHITE);
        viewHolder.videoLengthView.setTextColor(Color.WHITE);
    }

    protected void applyLightTheme(Context context, ArticleCardViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
        viewHolder.titleView.setTextColor(resolveTextColor(context.getResources().getColor(R.color.article_text_black)));
        viewHolder.commentsView.setTextColor(context.getResources().getColor(R.color.article_text_black));
        viewHolder.timestampView.setTextColor(context.getResources().getColor(R.color.article_text_black));
        viewHolder.galleryIndicator.setTextColor(context.getResources().getColor(R.color.article_text_black));
        viewHolder.videoLengthView.setTextColor(context.getResources().getColor(R.color.article_text_black));
    }

    protected void bindTitle(NewsStory story, TextView titleView) {
        // The formatter gets the live flag, the premium flag and the view's line height. The
        // colour is applied separately afterwards, so a read or DefCon story recolours the whole
        // title.
        titleView.setText(ArticleTextFormatter.buildTitleSpannable(context, titleView, context.getString(R.string.font_roboto_condensed_bold), story.getTitle(), story.isLiveArticle(), story.getPaidStatus() == PaidStatus.PREMIUM, titleView.getLineHeight()));
        applyDefaultTextColor(titleView);
    }

    /**
     * Builds one styled string: the upper-cased kicker plus a space, in kickerColor and the bold
     * condensed font, followed by the standfirst in the default text colour. For example, kicker
     * "news" with standfirst "Details" gives "NEWS Details", with the kicker spans covering 0–5
     * and the standfirst span 5–12. A null story or context leaves the view untouched. A story
     * with neither part sets empty text.
     */
    protected void setKickerText(Context context, NewsStory story, TextView kicker, int kickerColor){
        SpannableStringBuilder kickerStringBuilder = new SpannableStringBuilder();
        if (story == null || context == null) {

        } else {
            if (story.getKicker() != null) {
                kickerStringBuilder.append(story.getKicker().toUpperCase()).append(" ");
                kickerStringBuilder.setSpan(new ForegroundColorSpan(kickerColor), 0, kickerStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Typeface kickerTypeface = TypefaceCache.getTypefaceForAsset(context, context.getString(R.string.font_roboto_condensed_bold));
                kickerStringBuilder.setSpan(new CustomTypefaceSpan("", kickerTypeface), 0, kickerStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            if(story.getStandFirst()!=null)
            {
                // The start offset is taken before appending, so the standfirst colour span begins
                // exactly after the kicker and its space, or at 0 when there is no kicker.
                int length = kickerStringBuilder.length();
                kickerStringBuilder.append(story.getStandFirst());
                kickerStringBuilder.setSpan(new ForegroundColorSpan(getDefaultTextColor()), length, kickerStringBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            kicker.setText(kickerStringBuilder);
        }
    }
    protected void applyDefaultTextColor(TextView textView) {
        applyTextColor(textView, Color.BLACK);
    }

    protected void applyTextColor(TextView textView, int textColor) {
        // A null view is ignored, so optional views in subclass layouts can be passed without
        // checks.
        if (textView != null) textView.setTextColor(resolveTextColor(textColor));
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    protected void bindVideoIcon(NewsStory story, ImageView videoIcon) {
        if (story.containsVideo()) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
    }

    protected void hideView(TextView textView, NewsStory story) {
        textView.setVisibility(View.GONE);
    }

    protected void bindKicker(NewsStory story, TextView kicker) {
        // Hidden for a null kicker, an empty one, or when setKickerHidden(true) was called. The
        // visible text is upper-cased.
        if (story.getKicker() == null || story.getKicker().equals("") || isKickerHidden()) {
            kicker.setVisibility(View.GONE);
        } else {
            kicker.setText(story.getKicker().toUpperCase());
            kicker.setVisibility(View.VISIBLE);
        }
    }

    protected void bindTimestamp(TextView textView, String timeAgo) {
        textView.setText(ArticleTextFormatter.buildLabelSpannable(context, context.getString(R.string.font_roboto_regular), context.getString(R.string.icon_clock), timeAgo));
    }

    protected void bindVideoLength(TextView textView, int videoLengthMilliseconds) {
        // A length of 0 ms is shown as the live-stream label instead of a duration.
        String val = videoLengthMilliseconds == 0 ? context.getString(R.string.live_video_stream) : DateUtils.formatDuration(videoLengthMilliseconds);
        textView.setText(ArticleTextFormatter.buildLabelSpannable(context, context.getString(R.string.font_roboto_regular), context.getString(R.string.icon_video), val));
    }

    protected void bindCommentCount(TextView textView) {
        // The adapter position stored here lets the async callback check that the view still
        // belongs to this row.
        textView.setTag(getAdapterPosition());

        // Resets the label to the icon with no number first, so a recycled view never shows
        // another story's count.
        textView.setText(ArticleTextFormatter.buildLabelSpannable(context, context.getString(R.string.font_roboto_regular), context.getString(R.string.icon_comments), ""));

        if (commentsUrl == null) {
            return;
        }

        // Only the first bind without a result starts a request, and each request builds a new
        // client and service. Later binds reuse commentCount; a count of 0 leaves the label empty.
        if (!commentsLoaded) {
            CommentService commentService = new CommentService(new ApolloClientFactory(commentsUrl).buildClient(new OkHttpClient()));
            commentService.checkArticle(story.getId().getValue(), (actionCount, throwable) -> onCommentCountLoaded(textView, actionCount, throwable));
        } else {
            if (commentCount > 0) {
                textView.setText(ArticleTextFormatter.buildLabelSpannable(context, context.getString(R.string.font_roboto_regular), context.getString(R.string.icon_comments), String.valueOf(commentCount)));
            }
        }

    }

    // Updates the view only if it is still bound to the same position.
    private Unit onCommentCountLoaded(TextView textView, ActionCount actionCount, Exception throwable) {
        // A null count, as on failure, leaves commentsLoaded false, so the next bind tries again;
        // the throwable itself is ignored. The count is cached even when the view has moved on,
        // but the text is only posted to the view's queue when the tag still equals the current
        // adapter position. Returns null to satisfy the Kotlin Unit callback type.
        if (actionCount != null) {
            commentsLoaded = true;
            commentCount = actionCount.getCount();
            if (commentCount > 0 && (((Integer) textView.getTag()) == getAdapterPosition())) {
                textView.post(() -> updateCommentCount(textView));
            }
        }


        return null;
    }

    protected void bindCardMeta(ArticleCardViewHolder viewHolder, NewsStory story, boolean applyTextColor, int color) {

        // A null result from timeAgoWithin hides the timestamp. Otherwise the same call is
        // repeated to get the text.
        if (DateUtils.timeAgoWithin(story.getDateUpdated(), dateMaxWidth, true) == null) {
            viewHolder.timestampView.setVisibility(View.GONE);
        } else {
            if (applyTextColor) {
                viewHolder.timestampView.setTextColor(color);
            }
            bindTimestamp(viewHolder.timestampView, DateUtils.timeAgoWithin(story.getDateUpdated(), dateMaxWidth, true));
            viewHolder.timestampView.setVisibility(View.VISIBLE);
        }

        if (story.containsVideo()) {
            // The colour override applies only when applyTextColor is true; otherwise the theme
            // colours stay.
            if (applyTextColor) {
                viewHolder.videoLengthView.setTextColor(color);
            }
            bindVideoLength(viewHolder.videoLengthView, story.getVideoLengthMilliseconds());
            viewHolder.videoLengthView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoLengthView.setVisibility(View.GONE);
        }

        if (story.isCommentsAllowed()) {
            if (applyTextColor) {
                viewHolder.commentsView.setTextColor(color);
            }
            bindCommentCount(viewHolder.commentsView);
            viewHolder.commentsView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the comment label, so the other
            // info-bar items do not shift.
            viewHolder.commentsView.setVisibility(View.INVISIBLE);
        }


        // Galleries override the choices above: comments and video length are hidden, and the
        // indicator shows the number of related items. With a null related list the indicator is
        // still shown, keeping whatever text it had.
        if (story instanceof ImageGallery) {
            viewHolder.commentsView.setVisibility(View.GONE);
            viewHolder.videoLengthView.setVisibility(View.GONE);

            viewHolder.galleryIndicator.setVisibility(View.VISIBLE);

            if (story.getRelated() != null) {
                viewHolder.galleryIndicator.setText(ArticleTextFormatter.buildLabelSpannable(context,
                        context.getString(R.string.font_roboto_regular),
                        context.getString(R.string.icon_gallery_indicator),
                        String.valueOf(story.getRelated().size())));
            }
        } else {
            viewHolder.galleryIndicator.setVisibility(View.GONE);
        }

    }

    /**
     * Must be set before binding for comment counts to load; while it is null the label shows only
     * the icon.
     */
    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    public static void setDateMaxWidth(int dateMaxWidth) {
        ArticleCardComponent.dateMaxWidth = dateMaxWidth;
    }

    public void setKickerHidden(boolean hidden) {
        this.kickerHidden = hidden;
    }

    public boolean isKickerHidden() {
        return kickerHidden;
    }

    public NewsStory getStory() {
        return story;
    }

    private void updateCommentCount(TextView textView) {
        // Reads commentCount when the posted action runs, not when it was posted.
        textView.setText(ArticleTextFormatter.buildLabelSpannable(context, context.getString(R.string.font_roboto_regular), context.getString(R.string.icon_comments), String.valueOf(commentCount)));
    }

    public boolean isDefCon() {
        return defCon;
    }
}
