package com.sylavel.api.content.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentCollection;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;

/**
 * This is a deserializer used to parse the JSON objects returned by the
 * Content API as a ContentCollection model object.
 * <p>
 * ContentCollection objects represent lists of NewsStories.
 * The CollectionDeserializer uses the ContentDeserializer to create
 * the list of NewsStories.
 *
 */
public class CollectionDeserializer implements JsonDeserializer {

    /**
     * Builds a COLLECTION from the common fields, then keeps only the NEWS_STORY entries found
     * under "related".
     */
    public ContentCollection parseCollection(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {

        JsonObject collectionObj = json.getAsJsonObject();

        ContentCollection contentCollection =
                (ContentCollection) ContentFactory.createContent(ContentType.COLLECTION);
        // populate replaces the content type with the JSON's own "contentType" value.
        contentCollection = (ContentCollection) ContentPopulator.populate(contentCollection, collectionObj);

        // A missing "related" array leaves the collection with no related content.
        JsonArray related = collectionObj.getAsJsonArray("related");
        if (related != null) {
            for (int i = 0; i < related.size(); i++) {
                JsonObject item = related.get(i).getAsJsonObject();
                // Each related item is fully parsed, so every item needs a valid contentType.
                // Items of any type other than NEWS_STORY are parsed and then dropped.
                Content news = new ContentDeserializer().parseContent(item, typeOfT, context);
                if (news.getContentType() == ContentType.NEWS_STORY) {
                    contentCollection.addRelatedContent(news);
                }
            }
        }

        return contentCollection;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        return parseCollection(json, typeOfT, context);
    }

}
