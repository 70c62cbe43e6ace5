package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializer;
import com.sylavel.api.content.model.ContentType;

/**
 * Factory performing the decision of which Deserializer to use (according to
 * the content type involved.)
 */
public class DeserializerFactory {

    /**
     * Get the Deserializer for the given content type.
     * <p>
     * Deserializers returned are as follows: <br>
     * -NEWS_STORY, IMAGE_GALLERY -> NewsStoryDeserializer <br>
     * -IMAGE -> ImageDeserializer <br>
     * -VIDEO -> VideoDeserializer <br>
     * -IFRAME -> IframeDeserializer <br>
     * -COLLECTION -> CollectionDeserializer <br>
     * -anything else -> ContentOtherDeserializer <br>
     */
    public static JsonDeserializer deserializerFor(ContentType type) {

        // Returns a new instance on each call. IMAGE_GALLERY shares the news-story parser, so
        // galleries become NewsStory objects. Any other type, null included, gets
        // ContentOtherDeserializer, which reads none of the JSON.
        if (type == ContentType.NEWS_STORY || type == ContentType.IMAGE_GALLERY) {
            return new NewsStoryDeserializer();
        } else if (type == ContentType.IMAGE) {
            return new ImageDeserializer();
        } else if (type == ContentType.VIDEO) {
            return new VideoDeserializer();
        } else if (type == ContentType.IFRAME) {
            return new IframeDeserializer();
        } else if (type == ContentType.COLLECTION) {
            return new CollectionDeserializer();
        } else {
            return new ContentOtherDeserializer();
        }
    }
}
