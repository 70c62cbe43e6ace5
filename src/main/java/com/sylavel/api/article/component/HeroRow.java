/*
 * Renders an article's top image or video, or a gallery's cover, with kicker, title and an
 * icon-prefixed caption, and opens the matching player or gallery on tap. One constructor takes
 * Content that is an Image or a Video with a still image. The other takes an ImageGallery and
 * leaves those fields unset, and onBindViewHolder branches on whether gallery is set. Cover taps
 * go to onRowClick, which starts the pre-roll video activity, shows an error snackbar, or opens
 * GalleryActivity from the list given to setImages. The last created holder is kept so
 * updateParallax can shift its views.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.sylavel.api.article.GalleryActivity;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.fragment.TrackingCallback;
import com.sylavel.api.article.renderer.DateUtils;
import com.sylavel.api.article.renderer.SimpleDraweeViewImages;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.views.CustomTypefaceSpan;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.access.ContentAccess;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.Video;

import java.util.List;

public class HeroRow extends Row {
    private Content content;
    private ImageGallery gallery;
    /**
     * Fixed at construction from the Content's type; false in the gallery constructor.
     */
    private boolean isVideo;
    private String kicker;
    private String title;
    /**
     * Ad tag handed to the video activity, only for videos long enough and not marked live.
     */
    private String adUrl;

    public static class HeroViewHolder extends RecyclerView.ViewHolder {

        /**
         * Icon font used to draw the first character of every caption.
         */
        private final String fontFile = "icomoon.ttf";
        public TextView captionText;
        public SimpleDraweeView coverImage;
        public FrameLayout coverLayout;
        public LinearLayout titleLayout;
        public ScaledTextSizeTextView kickerText;
        public ScaledTextSizeTextView titleText;
        public View captionBar;
        private View videoButtonLayout;
        public ScaledTextSizeTextView videoLength;
        /**
         * One span per holder, reused on each bind to style the caption's leading icon character.
         */
        private final CustomTypefaceSpan captionSpan;

        public HeroViewHolder(View v, RowStyle cardSet) {
            super(v);
            captionText = (TextView) v.findViewById(R.id.captionText);
            coverImage = (SimpleDraweeView) v.findViewById(R.id.cover_image);
            kickerText = (ScaledTextSizeTextView) v.findViewById(R.id.kicker);
            titleText = (ScaledTextSizeTextView) v.findViewById(R.id.title);
            coverLayout = (FrameLayout) v.findViewById(R.id.cover);
            titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
            captionBar = v.findViewById(R.id.captionBarOpaque);
            videoButtonLayout = v.findViewById(R.id.video_button_layout);
            videoLength = (ScaledTextSizeTextView) v.findViewById(R.id.videoLength);
            videoLength.setTypeface(TypefaceCache.getTypefaceForAsset(v.getContext(), v.getContext().getString(R.string.font_roboto_condensed_bold)));
            captionText.setTransformationMethod(null);
            captionSpan = new CustomTypefaceSpan("", TypefaceCache.getTypefaceForAsset(v.getContext(), fontFile));

            // Slot styling applies only for a SlotItem style. The title gets an offset argument of
            // 8, and the kicker and caption get 0.
            if(cardSet instanceof SlotItem) {
                SlotItem slots = (SlotItem) cardSet;
                slots.getLeftItem().applyStyle(titleText, 8);
                slots.getCenterItem().applyStyle(kickerText, 0);
                slots.getRightItem().applyStyle(captionText, 0);
            }
        }
    }
    /**
     * For a video, this is the video's still image; otherwise it is the Content cast to Image.
     * Null content leaves it null.
     */
    private Image heroImage;
    private List<Image> images;
    /**
     * Set once a bound caption contains "Live Stream" and never reset. After that, it withholds
     * the ad tag from video playback.
     */
    private boolean liveStreamSeen;
    private final String sourceTag;
    private final TrackingCallback galleryListener;
    /**
     * The image and its overlays move at 1/2.5 of the row's offset.
     */
    private final float parallaxFactor = 2.5f;

    /**
     * Holder from the latest createViewHolder call, read only by updateParallax.
     */
    private HeroViewHolder holder;
    /**
     * Passed to the video activity as its index argument; it is zero until setImageIndex is
     * called.
     */
    private int imageIndex;

    public HeroRow(Context context, String title, String kicker, String adUrl, Content image, RowStyle cardSet, String sourceTag, TrackingCallback galleryListener) {
        super(context, RowType.HERO, R.layout.title_hero, cardSet);
        this.title = title;
        this.kicker = kicker;
        this.isVideo = image instanceof Video;
        this.content = image;
        // Requires content to be an Image, a Video or null, since any other type fails this cast.
        heroImage = isVideo ? ((Video) content).getImage() : (Image) content;
        this.sourceTag = sourceTag;
        this.galleryListener = galleryListener;
        this.adUrl = adUrl;

        setup();
    }

    /**
     * Gallery form: title, kicker, adUrl and content stay null. The bind therefore takes the
     * gallery branch, and a cover tap can only open a gallery.
     */
    public HeroRow(Context context, ImageGallery gallery) {
        super(context, RowType.HERO, R.layout.title_hero, null);
        this.sourceTag = null;
        this.galleryListener = null;
        this.gallery = gallery;
    }

    private void showErrorSnackbar(View view, String errorMsg) {
        Snackbar snackbar = Snackbar.make(view, errorMsg, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        ViewGroup.LayoutParams params = snackBarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; // set to parent
        snackBarView.setBackgroundResource(R.color.error_red); // Red color background
        TextView textView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            // setTextAlignment exists only from API 17, so older devices centre the text through
            // gravity instead.
            if (Build.VERSION.SDK_INT < 17) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textView.setTypeface(
                    TypefaceCache.getTypefaceForAsset(context, context.getString(R.string.font_roboto_regular)));
        }
        snackbar.show();
    }

    private void onCoverClick(View v) {
        this.onRowClick(this, v);
    }

    private void onHeroClick(View v) {
        this.onRowClick(this, v);
    }

    private String formatDuration(int duration) {
        // A zero duration marks a live stream, so the live label is shown instead of a time.
        if (duration == 0) {
            return context.getString(R.string.live_video_stream);
        } else {
            return DateUtils.formatDuration(duration);
        }
    }

    public void setup() {
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v) {
        holder = new HeroViewHolder(v, dataItem);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {

        ((HeroViewHolder) holder).titleText.setText(title != null ? title : (gallery != null ? gallery.getTitle() : null));

        // Gallery cover: no kicker, no video button, a fixed top margin for the title and no title
        // background.
        if (gallery != null) {
            if (gallery.primaryImage != null) {
                SimpleDraweeViewImages.setImageWithAspect(((HeroViewHolder) holder).coverImage, gallery.primaryImage, true);
            }
            ((HeroViewHolder) holder).kickerText.setVisibility(View.GONE);
            ((HeroViewHolder) holder).videoButtonLayout.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) ((HeroViewHolder) holder).titleLayout.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(R.dimen.row_hero_title_margin);
            ((HeroViewHolder) holder).titleLayout.setBackgroundResource(0);
            ((HeroViewHolder) holder).coverLayout.setOnClickListener(v -> onHeroClick(v));
        } else {

            // The kicker is shown upper-cased, or hidden when it is null or empty.
            if (kicker != null && !TextUtils.isEmpty(kicker)) {
                ((HeroViewHolder) holder).kickerText.setText(kicker.toUpperCase());
            } else {
                ((HeroViewHolder) holder).kickerText.setVisibility(View.GONE);
            }

            // With neither an image nor a video, the cover is hidden and the title gets a white
            // background and a top margin of 30 pixels.
            if (heroImage == null && !isVideo) {
                ((HeroViewHolder) holder).coverLayout.setVisibility(View.GONE);
                ((HeroViewHolder) holder).titleLayout.setBackgroundColor(Color.WHITE);
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) ((HeroViewHolder) holder).titleLayout.getLayoutParams();
                titleLayoutParams.setMargins(titleLayoutParams.leftMargin, 30, titleLayoutParams.rightMargin, titleLayoutParams.bottomMargin);
            } else {
                // The caption is built from an icon code, two spaces and the caption text; for an
                // image this gives the camera code, "  ", then the image caption.
                String captionString = new StringBuilder().append(
                        isVideo ? context.getString(R.string.video_icon_code) : context.getString(R.string.camera_icon_code)
                )
                        .append("  ")
                        .append(isVideo ? ((Video) content).getCaption() : heroImage.getCaption())
                        .toString();
                SpannableString caption = new SpannableString(captionString);
                // Spans only index 0, so the icon code resource must be a single character for the
                // whole glyph to use the icon font.
                caption.setSpan(((HeroViewHolder) holder).captionSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((HeroViewHolder) holder).captionText.setText(caption);
                // The check runs on the full caption string, including the icon code and spaces.
                if (!liveStreamSeen && caption.toString().contains("Live Stream")) {
                    liveStreamSeen = true;
                }

                SimpleDraweeViewImages.setImageWithAspect(((HeroViewHolder) holder).coverImage, heroImage, true);
                if (isVideo) {
                    ((HeroViewHolder) holder).videoLength.setText(formatDuration(((Video) content).getDuration()));
                    ((HeroViewHolder) holder).videoButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    ((HeroViewHolder) holder).videoButtonLayout.setVisibility(View.GONE);
                }
                ((HeroViewHolder) holder).coverLayout.setOnClickListener(v -> onCoverClick(v));
            }
        }
    }


    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onRowClick(Row row, View v) {
        // Image heroes report a tracking event for any view passed in, before the cover check.
        if (galleryListener != null && !isVideo && heroImage != null) {
            galleryListener.onEvent2(String.valueOf(heroImage.getId()), "image");
        }
        if (v.getId() == R.id.cover) {
            if (isVideo) {
                if (ContentAccess.canPlayVideo(context)) {
                    String adTagName = null;
                    if (galleryListener != null) {
                        galleryListener.onDetailedEvent(adUrl, ((Video) content).getTitle(), ((Video) content).getOoyalaId(), ((Video) content).getOriginalSource());
                    }
                    int durationInMlSec = ((Video) content).getDuration();
                    // The ad tag is sent only when getDuration returns at least 2000 and no live
                    // caption was seen. A value of 1500, or a live caption, gives a null tag.
                    if (durationInMlSec >= 1000 * 2 && !liveStreamSeen) {
                        adTagName = adUrl;
                    }
                    context.startActivity(PrerollAdsVideoActivity.createIntent(context, ((Video) content).getOoyalaId(), adTagName, imageIndex));
                } else {
                    showErrorSnackbar(v, context.getString(R.string.video_playback_error));
                }
            } else {
                // Opens the gallery at its first image. With no images set, the tap does nothing.
                if (images != null && !images.isEmpty()
                        && GalleryActivity.createIntent(context, images, 0) != null)
                    context.startActivity(GalleryActivity.createIntent(context, images, 0));
            }
        }
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setImageIndex(int index) {
        this.imageIndex = index;
    }

    /**
     * Shifts the cover, caption, caption bar and video button by minus the row's top divided by
     * 2.5. A top of -100 gives a translationY of 40, so these views move slower than the row.
     */
    public void updateParallax() {
        if (holder != null) {
            // parallax
            holder.coverImage.setTranslationY(-holder.itemView.getTop() / parallaxFactor);
            holder.captionText.setTranslationY(-holder.itemView.getTop() / parallaxFactor);
            holder.captionBar.setTranslationY(-holder.itemView.getTop() / parallaxFactor);
            holder.videoButtonLayout.setTranslationY(-holder.itemView.getTop() / parallaxFactor);
        }
    }
}
