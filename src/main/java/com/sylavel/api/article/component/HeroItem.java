/*
 * Renders a story as the large lead card of a section, with image, title, kicker, standfirst,
 * video icon and metadata. Title size, image aspect ratio and text colour can be customised. For
 * title size and aspect ratio, -1 means unset, and the code falls back to dimension resources or
 * ratios based on the image. Bind sizes and binds the title, handling defcon stories separately,
 * then picks an image through a chain of fallbacks. It then fills the standfirst, applies metadata
 * and theme, and sets padding, margins and divider by defcon state. Because holders are recycled,
 * each branch resets what the other branch changes.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.SimpleDraweeViewImages;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;

import java.util.ArrayList;

public class HeroItem extends ArticleCardComponent {

    public static class HeroViewHolder extends ArticleCardViewHolder {
        public SimpleDraweeView image;
        public ImageView videoIcon;
        public ScaledTextSizeTextView kicker;
        public ScaledTextSizeTextView standFirst;
        private final ViewGroup.LayoutParams kickerLayoutParams;

        public HeroViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.hero_card_image);
            videoIcon = (ImageView) itemView.findViewById(R.id.hero_card_video_icon);
            kicker = (ScaledTextSizeTextView) itemView.findViewById(R.id.hero_card_kicker);
            standFirst = (ScaledTextSizeTextView) itemView.findViewById(R.id.hero_card_standfirst);
            // The inflated kicker parameters are saved so that a non-defcon bind can restore them
            // after a defcon bind on the same holder has replaced them.
            kickerLayoutParams = kicker.getLayoutParams();

            Context context = itemView.getContext();
            kicker.setTypeface(TypefaceCache.getTypefaceForAsset(context, context.getString(R.string.font_roboto_condensed_bold)));
            updatedFlag.setTypeface(TypefaceCache.getTypefaceForAsset(context, context.getString(R.string.font_roboto_regular)));
            standFirst.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.section_level_standfirst_font));
        }

    }

    /**
     * Filled from the cards side margin dimension in the constructor. At the end of bind it is
     * used either as inner padding or as outer margin.
     */
    private int sideMargin = 0;
    private float titleSize = -1;
    private float imageAspectRatio = -1;
    private int textColor = Color.BLACK;

    public HeroItem(Context context, NewsStory story, RowStyle rowstyle, String textColor) {
        super(context, story, Row.RowType.SECTION_HERO, R.layout.section_row_hero, rowstyle);
        try {
            // A null or empty colour string keeps black. A string that Color.parseColor rejects
            // throws, and the exception is swallowed, so black is kept as well; "#336699" would be
            // used as given.
            if(!TextUtils.isEmpty(textColor)) this.textColor = Color.parseColor(textColor);
        }catch(Exception e){}
        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.cards_side_margin);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new HeroViewHolder(itemView);
    }

    public void setTitleSize(float titleSizeTo) {
        titleSize = titleSizeTo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        HeroViewHolder heroHolder = (HeroViewHolder) holder;
        Image imageToSet = null;

        if(story.isDefCon()){
            // Defcon stories use a fixed title size and fresh WRAP_CONTENT kicker parameters with
            // zero margins. They hide the video icon before bindVideoIcon runs below.
            heroHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_defcon_title_text_size));
            hideView(heroHolder.updatedFlag, story);
            bindTitle(story, heroHolder.titleView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            heroHolder.kicker.setLayoutParams(params);
            heroHolder.videoIcon.setVisibility(View.GONE);
        }else{
            // A size given through setTitleSize takes priority over the standard title dimension.
            if(titleSize != -1)
                heroHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            else
                heroHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_title_size));
            heroHolder.kicker.setLayoutParams(heroHolder.kickerLayoutParams);
            bindTitle(story, heroHolder.titleView);
            hideView(heroHolder.updatedFlag, story);
        }

        if(story instanceof ImageGallery) {
            imageToSet = getPrimaryImage(story);
        }
        else if(story.substituteImage != null) {
            imageToSet = story.substituteImage;
        }
        else if(story.getPrimaryImage() != null) {
            imageToSet = story.getPrimaryImage();
        } else if (story.primaryVideo != null && story.primaryVideo.getImages() != null) {
            // Starts with the first image and replaces it with each HERO-typed image in turn, so
            // the last HERO image in the list wins. A list typed HERO, other, HERO gives the
            // element at index 2.
            ArrayList<Image> imageList = (ArrayList<Image>) story.primaryVideo.getImages();
            if (imageList.size() > 0) {
                imageToSet = imageList.get(0);
                for (Image image : imageList) {
                    if (image.getImageType() == ImageType.HERO) {
                        imageToSet = image;
                    }
                }
            }
        }else {
            // With no image source, the image view is hidden. If the kicker is also hidden and no
            // title size was set, the title switches to the no-image size.
            heroHolder.image.setVisibility(View.GONE);
            if(isKickerHidden() && titleSize == -1){
                heroHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_title_size_no_image));
            }
        }

        //Show video icons if has video
        bindVideoIcon(story, heroHolder.videoIcon);

        if (imageToSet != null) {
            // A ratio given through setImageAspectRatio takes priority. Otherwise an image taller
            // than it is wide gets 0.65 and any other gets 1.77: a 600 by 800 image gets 0.65, a
            // square one 1.77.
            if(imageAspectRatio != -1){
                heroHolder.image.setAspectRatio(imageAspectRatio);
            }else {
                if (imageToSet.getHeight() > imageToSet.getWidth()) {
                    heroHolder.image.setAspectRatio(0.65f);
                } else {
                    heroHolder.image.setAspectRatio((float) 1.77);
                }
            }
            // The image is loaded and shown only when it has a link; this is the only place in
            // bind that makes the image view visible.
            if(imageToSet.getLink() != null) {
                SimpleDraweeViewImages.setImageWithAspect(heroHolder.image, imageToSet, true);
                heroHolder.image.setVisibility(View.VISIBLE);
            }
        }

        if(heroHolder.standFirst != null){
            if(story instanceof ImageGallery){
                heroHolder.standFirst.setText(story.getDescription());
                applyDefaultTextColor(heroHolder.standFirst);
            }else{
                // Non-gallery stories fill the standfirst view through setKickerText, using the
                // colour parsed in the constructor.
                setKickerText(context, story, heroHolder.standFirst, textColor);

            }
        }

        // Card metadata
        bindCardMeta(heroHolder, story, false, 0);

        applyCardTheme(heroHolder);

        // Spacing changes only when the kicker is shown and the item's parameters are
        // RecyclerView.LayoutParams, which the casts below require.
        if (!isKickerHidden() && heroHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            if(story.isDefCon()){
                // Defcon cards move the side spacing inside as padding, set outer margins to zero
                // and hide the divider. Other cards do the reverse, so each branch undoes the
                // other on a recycled holder.
                heroHolder.itemView.setPadding(sideMargin, 0, sideMargin, 0);
                ((RecyclerView.LayoutParams)heroHolder.itemView.getLayoutParams()).leftMargin = 0;
                ((RecyclerView.LayoutParams)heroHolder.itemView.getLayoutParams()).rightMargin = 0;
                heroHolder.itemView.findViewById(R.id.section_level_divider).setVisibility(View.GONE);
            }else {
                heroHolder.itemView.setPadding(0, 0, 0, 0);
                ((RecyclerView.LayoutParams) heroHolder.itemView.getLayoutParams()).leftMargin = sideMargin;
                ((RecyclerView.LayoutParams) heroHolder.itemView.getLayoutParams()).rightMargin = sideMargin;
                heroHolder.itemView.findViewById(R.id.section_level_divider).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setImageAspectRatio(float aspectRatio) {
        this.imageAspectRatio = aspectRatio;
    }
}
