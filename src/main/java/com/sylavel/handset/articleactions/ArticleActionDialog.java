/*
 * Builds a dialog for one story that shows its title, an image when one can be found, and two
 * buttons. One button saves the story or, when it is already saved, removes it; the other shares
 * it. onCreate inflates the layout, styles the title and labels the buttons, then sets the save
 * button to the current saved state and picks the image. Both click handlers read the story and
 * source given to the constructor. The story may be null: the save button then only closes the
 * dialog, and the share button does nothing.
 */
package com.sylavel.handset.articleactions;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.renderer.SimpleDraweeViewImages;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.Video;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.SavedArticles;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Dialog that handles showing action buttons for user actions on articles:
 * saving an article, removing a saved article and sharing an article.
 */
public final class ArticleActionDialog extends AlertDialog {
    /**
     * May be null; every use below checks for that before reading the story.
     */
    private final NewsStory story;

    /**
     * Passed unchanged to the analytics calls and to the share helper.
     */
    private final String source;

    public final NewsStory getStory() {
        return this.story;
    }

    public final String getSource() {
        return this.source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        this.setContentView(R.layout.dialog_article_actions);
        ScaledTextSizeTextView title = (ScaledTextSizeTextView)this.findViewById(R.id.articleActionDialogTitle);
        title.setTypeface(TypefaceCache.getTypefaceForResource(this.getContext(), R.string.font_roboto_condensed_bold));
        title = (ScaledTextSizeTextView)this.findViewById(R.id.articleActionDialogTitle);
        NewsStory story = this.story;
        // With no story the title gets null text, which leaves it empty.
        title.setText(story != null?story.getTitle():null);
        // bindActionButtons must run before updateSaveState. It sets the save label to the save
        // text, and updateSaveState then replaces that with the remove text for a saved story. In
        // the reverse order a saved story would show the save label.
        this.bindActionButtons();
        this.updateSaveState();
        this.updateImage();
        this.findViewById(R.id.articleActionSave).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if(ArticleActionDialog.this.getStory() != null) {
                    // The saved check runs at click time, so the button toggles whatever the
                    // stored state is then, not the state shown when the dialog opened. In each
                    // branch the analytics event is recorded before the saved list changes.
                    if(SavedArticles.helper.isArticleSaved(ArticleActionDialog.this.getStory().getId().getValue())) {
                        SavedArticles.helper.trackSavedEvent(ArticleActionDialog.this.getStory(), AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLE_DELETED, ArticleActionDialog.this.getSource());
                        SavedArticles.helper.removeSavedArticle(ArticleActionDialog.this.getStory().getId().getValue());
                    } else {
                        SavedArticles.helper.trackSavedEvent(ArticleActionDialog.this.getStory(), AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLE_ADDED, ArticleActionDialog.this.getSource());
                        SavedArticles.helper.saveArticle(ArticleActionDialog.this.getStory());
                    }
                }

                // Runs even when the story is null, so this button always closes the dialog.
                ArticleActionDialog.this.dismiss();
            }
        }));
        this.findViewById(R.id.articleActionShare).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if(ArticleActionDialog.this.getStory() != null) {
                    ArticleHelper.shareStory(ArticleActionDialog.this.getContext(), ArticleActionDialog.this.getSource(), ArticleActionDialog.this.getStory());
                    // Unlike the save button, share leaves the dialog open when there is no story.
                    ArticleActionDialog.this.dismiss();
                }

            }
        }));
    }

    /**
     * Picks the first non-null image in this order: substitute image, primary image, then the hero
     * image of the primary video, and loads it with its aspect ratio. With no image at all, it
     * hides the image view and gives the title a black background instead.
     */
    private final void updateImage() {
        Image image = null;
        NewsStory story = this.story;
        if(story != null) {
            image = story.substituteImage;
            if(image == null) {
                image = this.story.primaryImage;
            }

            if(image == null) {
                image = this.findHeroImage();
            }
        }

        if(image != null) {
            SimpleDraweeView heroImage = (SimpleDraweeView)this.findViewById(R.id.articleActionDialogImage);
            heroImage.setVisibility(View.VISIBLE);
            SimpleDraweeView imageView = (SimpleDraweeView)this.findViewById(R.id.articleActionDialogImage);
            if(imageView != null) {
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                if(hierarchy != null) {
                    // Keep the top of the image in view when it is cropped
                    hierarchy.setActualImageFocusPoint(new PointF(0.5F, 0.0F));
                }
            }

            SimpleDraweeViewImages.setImageWithAspect((SimpleDraweeView)this.findViewById(R.id.articleActionDialogImage), image, false);
        } else {
            SimpleDraweeView heroImage = (SimpleDraweeView)this.findViewById(R.id.articleActionDialogImage);
            heroImage.setVisibility(View.GONE);
            ScaledTextSizeTextView title = (ScaledTextSizeTextView)this.findViewById(R.id.articleActionDialogTitle);
            title.setBackground((Drawable)new ColorDrawable(Color.BLACK));
        }

    }

    /**
     * Returns null when there is no story, no primary video or no video images. Otherwise the last
     * image typed HERO wins, because the loop does not stop at the first match. With no HERO
     * image, the list's first image is kept.
     */
    private final Image findHeroImage() {
        Image image = null;
        NewsStory story = this.story;
        Video primaryVideo;
        List<Image> images;
        if(story != null && (primaryVideo = story.primaryVideo) != null) {
            images = primaryVideo.getImages();
        } else {
            images = null;
        }

        if(images != null) {
            // firstOrNull gives null for an empty list, so an empty image list makes the method
            // return null.
            image = CollectionsKt.firstOrNull(images);
        }

        if(images != null && !images.isEmpty()) {
            for(Image candidate : images) {
                if(candidate.getImageType() == ImageType.HERO) {
                    image = candidate;
                }
            }
        }

        return image;
    }

    /**
     * Each button view holds its own actionButtonIcon and actionButtonText children, so each is
     * found by searching inside that button. The save icon is a selector, so its look follows the
     * selected state that updateSaveState sets.
     */
    private final void bindActionButtons() {
        ImageView saveIcon = (ImageView)this.findViewById(R.id.articleActionSave).findViewById(R.id.actionButtonIcon);
        TextView saveText = (TextView)this.findViewById(R.id.articleActionSave).findViewById(R.id.actionButtonText);
        ImageView shareIcon = (ImageView)this.findViewById(R.id.articleActionShare).findViewById(R.id.actionButtonIcon);
        TextView shareText = (TextView)this.findViewById(R.id.articleActionShare).findViewById(R.id.actionButtonText);
        saveIcon.setImageResource(R.drawable.ic_article_save_selector);
        saveText.setText(R.string.action_save);
        shareIcon.setImageResource(R.drawable.ic_share);
        shareText.setText(R.string.action_share);
    }

    /**
     * A saved story gets a selected icon and the remove label; an unsaved one gets an unselected
     * icon and the save label. With a null story the button keeps what bindActionButtons set.
     */
    private final void updateSaveState() {
        if(this.story != null) {
            boolean isArticleSaved = SavedArticles.helper.isArticleSaved(this.story.getId().getValue());
            TextView buttonText = (TextView)this.findViewById(R.id.articleActionSave).findViewById(R.id.actionButtonText);
            ImageView buttonImage = (ImageView)this.findViewById(R.id.articleActionSave).findViewById(R.id.actionButtonIcon);
            buttonImage.setSelected(isArticleSaved);
            buttonText.setText(isArticleSaved?R.string.action_remove:R.string.action_save);
        }

    }

    /**
     * Only stores the arguments; no views exist until onCreate runs when the dialog is created for
     * showing.
     */
    public ArticleActionDialog(Context context, NewsStory story, String source) {
        super(context);
        this.story = story;
        this.source = source;
    }
}
