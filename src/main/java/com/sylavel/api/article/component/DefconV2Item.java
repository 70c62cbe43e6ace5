/*
 * Renders a story as a full-bleed image card with title, optional standfirst, video icon and
 * metadata. Subclasses can supply their own row type and layout through the five-argument
 * constructor. The view holder finds its views and sets the standfirst font once. Bind sets the
 * title, picks an image in the same fallback order as the other story cards, and fills the
 * standfirst. It then adjusts the look by layout and orientation: the default layout gets a
 * gradient behind the title. Defcon stories in landscape, except FullWidthStandfirstItem, switch
 * to a black background with white text. The title colour is the last thing written.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.SimpleDraweeViewImages;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;

import java.util.ArrayList;

public class DefconV2Item extends ArticleCardComponent {

    public static class DefconV2ViewHolder extends ArticleCardViewHolder {
        public SimpleDraweeView imageView;
        public ImageView videoIcon;
        public TextView standFirst;

        public DefconV2ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.defcon_card_image);
            videoIcon = (ImageView) itemView.findViewById(R.id.defcon_card_video_icon);
            standFirst = (TextView) itemView.findViewById(R.id.hero_card_standfirst);
            // Some layouts passed in by subclasses may have no standfirst view, so the font is set
            // only when it exists.
            if(standFirst != null){
                standFirst.setTypeface(TypefaceCache.getTypefaceForResource(itemView.getContext(), R.string.section_level_standfirst_font));
            }
        }

    }

    public DefconV2Item(Context context, NewsStory story, RowStyle rowstyle) {
        super(context, story, Row.RowType.SECTION_DEFCON_V2, R.layout.section_row_defcon_v2, rowstyle);
    }

    public DefconV2Item(Context context, NewsStory story, Row.RowType rowType, int layoutRes, RowStyle rowstyle) {
        super(context, story, rowType, layoutRes, rowstyle);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new DefconV2ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        DefconV2ViewHolder defconHolder = (DefconV2ViewHolder) holder;

        bindTitle(story, defconHolder.titleView);

        // Image order is the gallery primary image, then the substitute image, then the story's
        // primary image, then a hero still from the primary video. If none applies, no image call
        // is made and the view keeps whatever it already shows.
        if(story instanceof ImageGallery) {
            SimpleDraweeViewImages.setImageWithAspect(defconHolder.imageView, getPrimaryImage(story), true);
        }
        else if(story.substituteImage != null) {
            SimpleDraweeViewImages.setImageWithAspect(defconHolder.imageView, story.substituteImage, true);
        }
        else if(story.getPrimaryImage() != null) {
            SimpleDraweeViewImages.setImageWithAspect(defconHolder.imageView, story.getPrimaryImage(), true);
        } else if (story.primaryVideo != null && story.primaryVideo.getImages() != null) {
            SimpleDraweeViewImages.setImageWithAspect(defconHolder.imageView, findHeroImage(), true);
        }

        bindVideoIcon(story, defconHolder.videoIcon);
        // Card metadata
        bindCardMeta(defconHolder, story, false, 0);

        if(defconHolder.standFirst != null){
            if(story instanceof ImageGallery){
                defconHolder.standFirst.setText(story.getDescription());
            }else{
                defconHolder.standFirst.setText(story.getStandFirst());
            }
            // The default colour is applied only when a standfirst view exists, since it is
            // dereferenced here.
            applyDefaultTextColor(defconHolder.standFirst);
        }

        // Only the default layout gets the gradient behind the title. Subclasses that pass their
        // own layout id, such as FullWidthStandfirstItem, skip it.
        if(layoutResId == R.layout.section_row_defcon_v2){
            GradientDrawable drawable =
                    new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                            new int[]{Color.BLACK, Color.TRANSPARENT});
            defconHolder.titleView.setBackground(drawable);
        }

        // Orientation is read from the current resources on every bind, so the same row can bind
        // differently after a rotation.
        boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The instanceof check keeps FullWidthStandfirstItem on its normal colours even in
        // landscape.
        if(isLand && story.isDefCon() && !(this instanceof FullWidthStandfirstItem)){
            defconHolder.itemView.setBackgroundColor(Color.BLACK);
            applyTextColor(defconHolder.standFirst, Color.WHITE);
            defconHolder.timestampView.setTextColor(Color.WHITE);
            defconHolder.videoLengthView.setTextColor(Color.WHITE);
            defconHolder.commentsView.setTextColor(Color.WHITE);
            // The standfirst is padded by the section margin on the left, top and right and pulled
            // up by a small negative top margin. The info bar gets the same padding on its sides.
            int margin = context.getResources().getDimensionPixelSize(R.dimen.section_item_margin);
            defconHolder.standFirst.setPadding(margin, margin, margin, 0);
            ((RelativeLayout.LayoutParams)defconHolder.standFirst.getLayoutParams()).topMargin = -2;
            defconHolder.infoBar.setPadding(margin, 0, margin, 0);
        }

        applyCardTheme(defconHolder);
        // This runs after applyCardTheme, so white is the last colour this method writes to the
        // title. FullWidthStandfirstItem changes it again after calling this method.
        applyTextColor(defconHolder.titleView, Color.WHITE);
    }

    /**
     * Same rule as in DefconItem: the first HERO-typed image of the primary video, else its first
     * image, else null for an empty list.
     */
    private Image findHeroImage() {
        ArrayList<Image> imageList = (ArrayList<Image>) story.primaryVideo.getImages();

        if (imageList.size() > 0) {
            for (Image image : imageList) {
                if (image.getImageType() == ImageType.HERO) {
                    return image;
                }
            }
            return imageList.get(0);
        }else{
            return null;
        }
    }

}
