/*
 * Turns a news story JSON object into a NewsStory; DeserializerFactory also sends image galleries
 * here. After ContentPopulator fills the shared fields, the optional story keys are copied. Each
 * entry of related is then parsed through ContentDeserializer, which dispatches on that entry's
 * contentType and may come back into this class. Images are filtered by type and may set the
 * primary image; videos mark the story and pass on their duration; every other related item is
 * kept. The bulletList array is copied last as plain strings.
 */
package com.sylavel.api.content.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.api.content.model.Video;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is a deserializer used to parse the JSON objects returned by the
 * Content API as a NewsStory model object.
 * <p>
 * Do not use directly, use {@link ContentDeserializer} instead.
 *
 */
public class NewsStoryDeserializer implements JsonDeserializer {

    public NewsStory parseNewsStory(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {

        JsonObject newsStoryObj = json.getAsJsonObject();

        NewsStory newsStory = (NewsStory) ContentFactory.createContent(ContentType.NEWS_STORY);
        newsStory = (NewsStory) ContentPopulator.populate(newsStory, newsStoryObj);

        /// Other elements
        if (newsStoryObj.has("standFirst")) {
            newsStory.setStandFirst(
                    newsStoryObj.get("standFirst").getAsString());
        }
        if (newsStoryObj.has("description")) {
            newsStory.setDescription(
                    newsStoryObj.get("description").getAsString());
        }
        if (newsStoryObj.has("byline")) {
            newsStory.setByline(newsStoryObj.get("byline").getAsString());
        }
        if (newsStoryObj.has("kicker")) {
            newsStory.setKicker(newsStoryObj.get("kicker").getAsString());
        }
        if (newsStoryObj.has("link")) {
            newsStory.setLink(newsStoryObj.get("link").getAsString());
        }

        if (newsStoryObj.has("body")) {
            newsStory.setBody(newsStoryObj.get("body").getAsString());
        }

        if (newsStoryObj.has("commentsAllowed")) {
            newsStory.setCommentsAllowed(newsStoryObj.get(
                    "commentsAllowed").getAsBoolean());
        }

        //Comments
        if (newsStoryObj.has("commentsTotal")) {
            newsStory.setCommentsCount(newsStoryObj.get("commentsTotal").getAsInt());
        }

        //DateLive
        if (newsStoryObj.has("dateLive")) {
            newsStory.setDateLive(newsStoryObj.get("dateLive").getAsString());
        }

        ///// Paid Status
        if (newsStoryObj.has("paidStatus")) {
            // PaidStatus.valueOf needs the exact constant name; any other string throws
            // IllegalArgumentException and ends the whole parse.
            newsStory.setPaidStatus(PaidStatus.valueOf(newsStoryObj.get(
                    "paidStatus").getAsString()));
        }

        /// Related elements
        JsonArray related = newsStoryObj.getAsJsonArray("related");
        if (related != null) {
            for (int i = 0; i < related.size(); i++) {
                JsonObject item = related.get(i).getAsJsonObject();
                // Each related item is dispatched by its own contentType, so an unrecognised type
                // comes back as a bare OTHER item and is still added in the else branch below.
                Content relatedContent = new ContentDeserializer().parseContent(item, typeOfT, context);
                if (relatedContent.getContentType() == ContentType.IMAGE) {
                    //Set the primary Image
                    Image image = (Image) relatedContent;

                    // Images typed PRIMARY, EMBEDDED or SUBSTITUTE are always kept. A plain IMAGE
                    // is kept only when its reference type is PRIMARY. Any other image is left out
                    // of the related content, though it can still become the primary image below.
                    if (image.getImageType() == ImageType.PRIMARY ||
                            image.getImageType() == ImageType.EMBEDDED ||
                            image.getImageType() == ImageType.SUBSTITUTE) {
                        newsStory.addRelatedContent(relatedContent);
                    } else if (image.getImageType() == ImageType.IMAGE &&
                            image.getReferenceType() == ReferenceType.PRIMARY) {
                        newsStory.addRelatedContent(relatedContent);
                    }

                    // Example: an IMAGE that is 650 by 366 with reference type UNKNOWN is not kept
                    // above, but it becomes primary when articleHasPrimaryImage() is false. An
                    // image with PRIMARY reference and PRIMARY type calls setPrimaryImage whatever
                    // was set before, so among several such images the last one is the last one
                    // set.
                    if ((image.getReferenceType() == ReferenceType.PRIMARY &&
                            image.getImageType() == ImageType.PRIMARY) ||
                            (image.getImageType() == ImageType.IMAGE && image.getWidth() == 650
                                    && image.getHeight() == 366 && !newsStory.articleHasPrimaryImage())) {
                        newsStory.setPrimaryImage(image);
                    }
                } else {
                    if (relatedContent.getContentType() == ContentType.VIDEO) {
                        // Every video calls setVideoLength in turn, so with several videos the
                        // final call passes the last video's duration.
                        newsStory.setContainsVideo();
                        Video video = ((Video) relatedContent);
                        newsStory.setVideoLength(video.getDuration());
                    }

                    newsStory.addRelatedContent(relatedContent);
                }
            }
        }

        // Each element is read with getAsString, so each must be a JSON primitive. The list is set
        // only when the key is present.
        JsonArray bulletListArray = newsStoryObj.getAsJsonArray("bulletList");

        if (bulletListArray != null) {
            List<String> bulletList = new ArrayList<String>();
            Iterator<JsonElement> iter = bulletListArray.iterator();

            while (iter.hasNext()) {
                bulletList.add(iter.next().getAsString());
            }

            newsStory.setBulletList(bulletList);
        }

        return newsStory;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        return parseNewsStory(json, typeOfT, context);
    }
}
