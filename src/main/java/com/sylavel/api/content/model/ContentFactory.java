/*
 * Maps a ContentType to a new, empty instance of the matching model class.
 */
package com.sylavel.api.content.model;

public class ContentFactory {

    public static Content createContent(ContentType aContentType) {
        if (aContentType == ContentType.NEWS_STORY) {
            return new NewsStory();
        } else if (aContentType == ContentType.IMAGE) {
            return new Image();
        } else if (aContentType == ContentType.VIDEO) {
            return new Video();
        } else if (aContentType == ContentType.COLLECTION) {
            return new ContentCollection();
        } else if (aContentType == ContentType.IFRAME) {
            return new IFrame();
        } else if (aContentType == ContentType.OTHER) {
            return new ContentOther();
        } else {
            // Only six constants are mapped; the rest, such as IMAGE_GALLERY or PROMO, and a null
            // argument reach this branch and throw.
            throw new UnknownContentTypeException("Unrecognized content type");
        }
    }
}
