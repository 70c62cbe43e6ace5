/*
 * Builds a Video from a JSON object. The shared fields come from ContentPopulator, then the video
 * keys are copied. Finally every entry of images is parsed by the image deserializer that
 * DeserializerFactory returns and added to the video in array order.
 */
package com.sylavel.api.content.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.Video;

import java.lang.reflect.Type;

/**
 * This is a deserializer used to parse the JSON objects returned by the
 * Content API as a Video model object.
 * <p>
 * Do not use directly, use {@link ContentDeserializer} instead.
 *
 */
public class VideoDeserializer implements JsonDeserializer {

    public Video parseVideo(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {

        JsonObject videoObject = json.getAsJsonObject();
        Video video = (Video) ContentFactory.createContent(ContentType.VIDEO);

        video = (Video) ContentPopulator.populate(video, videoObject);



        // These three keys, and the images array below, are read without a presence check, so each
        // must be in the JSON. JsonObject.get returns null for a missing key, and the chained call
        // then throws.
        video.setOoyalaId(videoObject.get("ooyalaId").getAsString());
        video.setDuration(videoObject.get("duration").getAsInt());
        video.setOriginalSource(videoObject.get("originalSource").getAsString());
        if (videoObject.has("link")) video.setLink(videoObject.get(
                "link").getAsString());

        JsonArray imageArray = videoObject.getAsJsonArray("images");
        // Looked up through the factory for IMAGE, which returns an ImageDeserializer. Each image
        // therefore gets the same defaults as a top-level image: jpeg format and UNKNOWN reference
        // type.
        JsonDeserializer imageParser = DeserializerFactory.deserializerFor(ContentType.IMAGE);

        for (int i = 0; i < imageArray.size(); i++) {
            video.addImage((Image) imageParser.deserialize(
                    imageArray.get(i), typeOfT, context));
        }
        return video;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        return parseVideo(json, typeOfT, context);
    }

}
