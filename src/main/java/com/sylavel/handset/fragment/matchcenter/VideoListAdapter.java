/*
 * Shows a list of Video content as thumbnail cells and opens the player when a cell is tapped. The
 * first cell uses a larger hero layout on phones and the standard layout on tablets, and every
 * other cell uses the standard one. The Context is taken from the first parent seen in
 * onCreateViewHolder and reused by playVideo, which checks connectivity, starts
 * PrerollAdsVideoActivity for the tapped video and then sends a video analytics event.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.Video;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler view adapter for a list of videos.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null and hold Video objects, since binding casts each entry to Video.
     */
    List<Content> videos;
    /**
     * Captured lazily from the first parent view and kept for playback and analytics.
     */
    Context context;
    /**
     * Loaded from RemoteConfig on the first playback and kept afterwards.
     */
    AppConfig adConfig;
    /**
     * Passed to the player for longer videos and used for the analytics page event.
     */
    String sectionTitle;

    public VideoListAdapter(FragmentManager fragmentManager, List<Content> videos, String sectionTitle) {
        super();
        this.videos = videos;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public int getItemCount() {
        // Equals the number of videos, one row per entry.
        return videos.size() - 1 + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The view type is the layout resource id; any layout other than the carousel builds a
        // VideoViewHolder, which covers both the hero and standard cells.
        if (viewType == R.layout.holder_carousel) {
            return new CarouselViewHolder(view);
        } else {
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            final Video video = (Video) videos.get(position + 1 - 1);

            VideoViewHolder vvh = (VideoViewHolder) holder;
            String imageUrl = null;

            // The thumbnail is cleared when the video has no images.
            if (video.getImages() != null && video.getImages().size() > 0) {
                // The first image is the default and any HERO image overrides it; with several
                // HERO images the last one wins.
                List<Image> imageList = video.getImages();
                ArrayList<Image> images = (ArrayList<Image>) imageList;
                imageUrl = images.get(0).getLink();

                for (Image image : images) {
                    if (image.getImageType() == ImageType.HERO) {
                        imageUrl = image.getLink();
                    }
                }
            }

            vvh.thumbnail.setImageURI(imageUrl == null ? null : Uri.parse(imageUrl));

            // Upper-cased with the device's default locale.
            vvh.titleText.setText(video.getTitle().toUpperCase());
            vvh.lengthText.setText(ArticleHelper.formatDuration(video.getDuration()));

            // The relative time is computed once and written back to the video, so later binds of
            // the same object reuse it.
            String dateFormatted = video.getDateUpdatedFormatted();
            if (dateFormatted == null) {
                dateFormatted = ArticleHelper.getTimeAgo(video.getDateUpdated(), ArticleHelper.offsetDateFormat);
                video.setDateUpdatedFormatted(dateFormatted);
            }
            // A null or empty time hides both the clock icon and the timestamp; visibility is set
            // both ways because recycled cells keep their last state.
            if (dateFormatted == null || dateFormatted.length() == 0) {
                vvh.clockIcon.setVisibility(View.GONE);
                vvh.timestamp.setVisibility(View.GONE);
            } else {
                vvh.clockIcon.setVisibility(View.VISIBLE);
                vvh.timestamp.setVisibility(View.VISIBLE);
                vvh.timestamp.setText(dateFormatted);
            }

            // The listener is replaced on each bind so a recycled cell plays its current video.
            vvh.cell.setOnClickListener(v -> playVideo(video, v));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 on a phone gets the hero cell.
        if (position == 0 && !BaseApplication.isTablet()) {
            return R.layout.holder_hero_video_cell;
        } else {
            return R.layout.holder_video_cell;
        }
    }

    private void playVideo(Video video, View view) {
        // Without a network the method returns before starting playback or tracking.
        if (!ArticleHelper.isNetworkAvailable(context)) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).hideNoConnectionSnackbar();
            }

            return;
        }

        if (adConfig == null) {
            adConfig = (AppConfig) RemoteConfig.getInstance(context).getConfig(AppConfig.class);
        }

        // Only videos whose duration exceeds 2 * 1000 pass the section title to the player;
        // shorter ones pass null.
        context.startActivity(PrerollAdsVideoActivity.createIntent(context,
                video.getOoyalaId(),
                video.getDuration() > 2 * 1000 ? sectionTitle : null,
                PreferenceHelper.getEnvMode(context)));

        // Sent after the player activity is started, carrying the section page event and the video
        // event.
        AnalyticsTracker.getInstance().trackVideo(context,
                context.getString(R.string.analytics_brand_name),
                context.getString(R.string.analytics_site_name),
                AnalyticsHelper.pageEvent(sectionTitle),
                AnalyticsHelper.videoEvent(video), null);
    }

    /**
     * Holds the ViewPager found in a carousel layout.
     */
    public static class CarouselViewHolder extends RecyclerView.ViewHolder {

        public ViewPager pager;

        public CarouselViewHolder(View v) {
            super(v);
            pager = v.findViewById(R.id.parent_pager);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;
        TextView timestamp;
        TextView titleText;
        TextView lengthText;
        TextView playIcon;
        TextView clockIcon;
        View cell;

        /**
         * Finds every cell view once, applying the icon typeface to the clock and play glyphs and
         * a condensed bold typeface to the title.
         */
        public VideoViewHolder(View v) {
            super(v);
            Context context = v.getContext();
            cell = v.findViewById(R.id.video_cell);
            thumbnail = v.findViewById(R.id.video_icon_view_thumbnail);
            clockIcon = v.findViewById(R.id.video_cell_clock_icon);
            clockIcon.setTypeface(ArticleHelper.loadAppIconsTypeface(context));
            timestamp = v.findViewById(R.id.video_cell_timestamp);
            playIcon = v.findViewById(R.id.video_cell_play_icon);
            playIcon.setTypeface(ArticleHelper.loadAppIconsTypeface(context));
            lengthText = v.findViewById(R.id.video_cell_play_length);
            titleText = v.findViewById(R.id.video_cell_title);

            titleText.setTypeface(ArticleHelper.loadTypeface(context, context.getResources().getString(R.string.font_roboto_condensed_bold)));
        }
    }
}
