/*
 * Shows a video as a cover image with a caption and duration, and opens a player when tapped. The
 * constructor picks the first HERO image. Each bind draws that image or a no-image play icon,
 * prefixes the caption with an icon span, and may mark the video live from its caption. A click
 * reports to the tracking callback, then either starts PrerollAdsVideoActivity or shows a red
 * error snackbar when there is no video or access is not allowed.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.fragment.TrackingCallback;
import com.sylavel.api.article.renderer.DateUtils;
import com.sylavel.api.article.renderer.SimpleDraweeViewImages;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.content.access.ContentAccess;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.Video;

public class VideoRow extends Row {

  private Video video;
  private final String analyticsSource;
  private final String analyticsLabel;
  /**
   * Set to true during bind and never reset; once it is true, clicks pass a null analytics source
   * to the player.
   */
  private boolean liveStream = false;
  private Image heroImage;
  /**
   * Passed to the player intent as the playback start position; it is 0 until setStartPosition is
   * called.
   */
  private int startPosition;
  private final TrackingCallback callback;

  public VideoRow(Context context, Video video, String analyticsSource, RowStyle dataItem, String analyticsLabel, TrackingCallback callback) {
    super(context, RowType.VIDEO, R.layout.rowimage, dataItem);
    this.video = video;
    this.analyticsLabel = analyticsLabel;
    this.analyticsSource = analyticsSource;
    this.callback = callback;
    findHeroImage();
  }

  private void showErrorSnackbar(View v, String errorMessage) {
    Snackbar snackbar = Snackbar
            .make(v, errorMessage, Snackbar.LENGTH_LONG);

    // Red background for the error message
    View snackView = snackbar.getView();
    snackView.setBackgroundResource(R.color.error_red);
    TextView textView = (TextView) snackView.findViewById(com.google.android.material.R.id.snackbar_text);
    if (textView != null) {
      // setTextAlignment exists only from API 17, so older devices center the text by gravity.
      if (Build.VERSION.SDK_INT < 17) {
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
      } else {
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
      }

      final Typeface typefaceRegular = TypefaceCache.getTypefaceForAsset(context, context.getString(R.string.font_roboto_regular));
      textView.setTypeface(typefaceRegular);

    }


    snackbar.show();
  }

  private Video getVideo() {
    return video;
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view) {
    return new ImageRow.ImageViewHolder(view, dataItem);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder) {
    ImageRow.ImageViewHolder imageViewHolder = ((ImageRow.ImageViewHolder) holder);

    imageViewHolder.coverImage.setAspectRatio(1.78f);
    if(heroImage != null){
      SimpleDraweeViewImages.setImage(imageViewHolder.coverImage,heroImage);
      imageViewHolder.playIconNoImage.setVisibility(View.GONE);
    }else{
      // An empty URI clears any image left behind by a recycled holder.
      imageViewHolder.coverImage.setImageURI("");
      imageViewHolder.playIconNoImage.setVisibility(View.VISIBLE);
    }

    SpannableString spannable = new SpannableString(context.getString(R.string.video_icon_code) + "  " + this.video.getCaption());
    // The span covers only index 0, the first character of video_icon_code. The icon string is
    // therefore expected to be one character, followed by two spaces and the caption.
    spannable.setSpan(imageViewHolder.iconSpan, 0, 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    imageViewHolder.captionText.setText(spannable);

    // a caption mentioning a live stream marks the video as live
    if(!liveStream &&spannable.toString().contains("Live Stream")){
      liveStream = true;
    }
    imageViewHolder.videoButtonLayout.setVisibility(View.VISIBLE);
    if (video != null ) {
      // A duration of 0 or less leaves the length text unchanged.
      if (video.getDuration() > 0 )
      imageViewHolder.videoLength.setText(DateUtils.formatDuration(video.getDuration()));
      imageViewHolder.itemView.setTag(video);
    }

  }

  @Override
  public void onRowClick(Row row, View view) {
    if(callback != null){
        callback.onDetailedEvent(analyticsSource, video.getTitle(), video.getOoyalaId(), video.getOriginalSource());
    }
    if(row instanceof VideoRow && context != null) {
      VideoRow videoRow = (VideoRow) row;
      if (videoRow.getVideo() != null && ContentAccess.isAllowed(context)) {

          int millis = videoRow.getVideo().getDuration();
          // The analytics source is dropped for live streams and for durations under 2000.
          // Example: 1500 gives null, while 60000 passes analyticsSource through.
          context.startActivity(PrerollAdsVideoActivity.createIntent(context, videoRow.getVideo().getOoyalaId() ,(millis < 2000 || liveStream) ? null : analyticsSource, startPosition));
      } else {
          showErrorSnackbar(view, context.getString(R.string.video_playback_error));
      }
    }
  }

  @Override public boolean isSelectable() {
    return true;
  }

  public void setStartPosition(int startPosition){
    this.startPosition = startPosition;
  }

  public void findHeroImage(){

    if(video == null){
      return;
    }

    if(video.getImages()!=null){
      for(Image image : video.getImages()) {
        if(image != null && image.getImageType() == ImageType.HERO){
          heroImage = image;
          break;
        }
      }
    }
  }
}
