/*
 * Describes a video item: duration, link, an ooyalaId string, and a list of still images from
 * which one thumbnail is picked.
 */
package com.sylavel.api.content.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Video Content.
 */
public class Video extends AbstractContent {

    private int duration;

    private List<Image> images;

    private String link;

    private String ooyalaId;

    /**
     * The list is created on first add, so getImages and getImage see null until then.
     */
    public void addImage(Image aImage) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(aImage);
    }

    /**
     * Returns the inherited title; there is no separate caption field.
     */
    public String getCaption() {
        return getTitle();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns the hero image, or the first image if there is none.
     */
    public Image getImage() {
        Image lThumbnail = null;
        if (getImages() != null) {
            boolean lFound = false;
            // Scans in list order and stops at the first HERO: for [a, b, c] with b and c both
            // HERO, b is returned.
            for (Image lImage : getImages()) {
                if (lImage.getImageType() == ImageType.HERO) {
                    lThumbnail = lImage;
                    lFound = true;
                    break;
                }
            }
            // The isEmpty check keeps an empty list from failing on get(0); an empty list then
            // yields null, as a null list does.
            if (!lFound && !getImages().isEmpty()) {
                lThumbnail = getImages().get(0);
            }
        }
        return lThumbnail;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public String getOoyalaId() {
        return ooyalaId;
    }

    public void setDuration(int aDuration) {
        duration = aDuration;
    }

    public void setLink(String aLink) {
        link = aLink;
    }

    public void setOoyalaId(String aOoyalaId) {
        ooyalaId = aOoyalaId;
    }

}
