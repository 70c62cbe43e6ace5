package com.sylavel.api.content.model;

import java.io.Serializable;

/**
 * An item of the content API: a story, gallery, image, video, embed or ad. Items travel in
 * bundles, so they are Serializable.
 */
public interface Content extends Serializable {

    ContentType getContentType();

    AbstractContent.Id getId();
}
