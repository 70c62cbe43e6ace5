/*
 * Renders a news story as a card with a large image, title, kicker, optional standfirst, video
 * icon and metadata. The view holder looks up its views and sets typefaces once. A given layout
 * may lack the kicker or standfirst, so those are null-checked both there and in bind. Each bind
 * sets the title and adds a black-to-transparent gradient behind the title container for defcon
 * stories. It then picks an image through a fixed fallback order, fills the text, and applies the
 * text colours and the card theme last. The four-argument constructor lets a caller supply a
 * different layout.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class DefconItem extends ArticleCardComponent {

    public static class DefconViewHolder extends ArticleCardViewHolder {
        public SimpleDraweeView imageView;

        public ImageView videoIcon;
        public TextView kicker;
        public TextView standFirst;

        public ViewGroup titleContainer;

        public DefconViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.defcon_card_image);
            videoIcon = (ImageView) itemView.findViewById(R.id.defcon_card_video_icon);
            kicker = (TextView) itemView.findViewById(R.id.defcon_card_kicker);
            standFirst = (TextView) itemView.findViewById(R.id.standfirst_card_standfirst);
            titleContainer = itemView.findViewById(R.id.defcon_card_title_container);

            Context context = itemView.getContext();
            // Layouts without a kicker view return null from the lookup, so the typeface is set
            // only when the view exists.
            if(kicker != null){
                kicker.setTypeface(TypefaceCache.getTypefaceForAsset(context, context.getString(R.string.font_roboto_condensed_bold)));
            }
            updatedFlag.setTypeface(TypefaceCache.getTypefaceForAsset(context, context.getString(R.string.font_roboto_regular)));
            if(standFirst != null) {
                standFirst.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.section_level_standfirst_font));
            }
        }
    }

    public DefconItem(Context context, NewsStory story, int layoutId, RowStyle rowStyle) {
        super(context, story, Row.RowType.SECTION_DEFCON, layoutId, rowStyle);
        init();
    }

    public DefconItem(Context context, NewsStory story, RowStyle rowStyle) {
        super(context, story, Row.RowType.SECTION_DEFCON, R.layout.section_item_defcon, rowStyle);
        init();
    }

    /**
     * Both constructors call this last; its body is empty, so it does nothing unless a subclass
     * overrides it.
     */
    public void init() {
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new DefconViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        DefconViewHolder defconHolder = (DefconViewHolder) holder;

        bindTitle(story, defconHolder.titleView);

        if(story.isDefCon()){
            if(defconHolder.titleContainer != null) {
                // The gradient runs from black at the bottom to transparent at the top, darkening
                // the lower edge of the title container behind the title text.
                GradientDrawable drawable =
                        new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                                new int[]{Color.BLACK, Color.TRANSPARENT});
                defconHolder.titleContainer.setBackground(drawable);
            }
        }
        hideView(defconHolder.updatedFlag, story);
        // Image precedence: gallery primary image, then substitute image, then the story's primary
        // image, then a still from the primary video. When none applies, the image is cleared.
        if(story instanceof ImageGallery) {
            SimpleDraweeViewImages.setImageWithAspect(defconHolder.imageView, getPrimaryImage(story), true);
        }
        else if(story.substituteImage != null) {
            SimpleDraweeViewImages.setImageWithAspect(defconHolder.imageView, story.substituteImage, true);
        }
        else if(story.getPrimaryImage() != null) {
            SimpleDraweeViewImages.setImageWithAspect(defconHolder.imageView, story.getPrimaryImage(), true);
        }
        else if (story.primaryVideo != null && story.primaryVideo.getImages() != null) {
            SimpleDraweeViewImages.setImageWithAspect(defconHolder.imageView, findHeroImage(), true);
        }
        else {
            // The cast selects the Uri overload of setImageURI, because a bare null would be
            // ambiguous with the String overload. Passing null clears any image left from an
            // earlier bind of this recycled holder.
            defconHolder.imageView.setImageURI((Uri) null);
        }

        bindKicker(story, defconHolder.kicker);

        //Show video icons if has video
        bindVideoIcon(story, defconHolder.videoIcon);
        // Card metadata
        bindCardMeta(defconHolder, story, true, -1);

        // Galleries put their description in the standfirst slot; all other stories use their
        // standfirst text.
        if(defconHolder.standFirst != null){
            if(story instanceof ImageGallery){
                defconHolder.standFirst.setText(story.getDescription());
            }else{
                defconHolder.standFirst.setText(story.getStandFirst());
            }
        }
        // The title is set to white and the standfirst to the default colour before applyCardTheme
        // runs.
        applyTextColor(defconHolder.titleView, Color.WHITE);
        applyDefaultTextColor(defconHolder.standFirst);

        applyCardTheme(defconHolder);

    }

    /**
     * Returns the first image of the primary video whose type is HERO, or else the first image in
     * the list, or null when the list is empty. For a list typed other, HERO, HERO it returns the
     * element at index 1. It is reached only after checking that the primary video and its image
     * list are both non-null.
     */
    private Image findHeroImage() {
        // The result of getImages is cast to ArrayList, so at run time it must be an ArrayList.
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
