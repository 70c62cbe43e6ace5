/*
 * Describes an image item: its format, pixel size, link, image and reference types and the
 * containers it may appear in, with the caption taken from the inherited title.
 */
package com.sylavel.api.content.model;

import java.util.List;

public class Image extends AbstractContent {

    public enum ContainerType {

        PRIMARY,
        SUBSTITUTE,
        EMBEDDED
    }

    private List<ContainerType> containerTypes;

    private String format;

    /**
     * Width and height default to 0 until set, and no range is checked.
     */
    private int height;

    private ImageType imageType;

    private String link;

    private ReferenceType referenceType;

    private int width;

    /**
     * No caption field exists; this returns the inherited title, so setTitle also changes the
     * caption.
     */
    public String getCaption() {
        return getTitle();
    }

    public List<ContainerType> getContainerTypes() {
        return containerTypes;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public String getLink() {
        return link;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * here.
     */
    public void setContainerTypes(List<ContainerType> aContainerTypes) {
        containerTypes = aContainerTypes;
    }

    public void setFormat(String aFormat) {
        format = aFormat;
    }

    public void setHeight(int aHeight) {
        height = aHeight;
    }

    public void setImageType(ImageType aImageType) {
        imageType = aImageType;
    }

    public void setLink(String aLink) {
        link = aLink;
    }

    public void setReferenceType(ReferenceType aReferenceType) {
        referenceType = aReferenceType;
    }

    public void setWidth(int aWidth) {
        width = aWidth;
    }

}
