/*
 * Builds an Image from one JSON object. ContentFactory creates the empty model,
 * ContentPopulator.populate fills the shared fields, and then the image-specific keys are copied.
 * deserialize forwards to parseImage, so the same class serves as a Gson deserializer and as the
 * image parser that VideoDeserializer gets from DeserializerFactory.
 */
package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.ReferenceType;

import java.lang.reflect.Type;

/**
 * This is a deserializer used to parse the JSON objects returned by the
 * Content API as a Image model object.
 *
 */
public class ImageDeserializer implements JsonDeserializer {

    public Image parseImage(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {

        JsonObject imageObject = json.getAsJsonObject();
        Image image = (Image) ContentFactory.createContent(ContentType.IMAGE);
        image = (Image) ContentPopulator.populate(image, imageObject);

        // A missing height or width leaves the model untouched. NewsStoryDeserializer compares
        // these two numbers against 650 by 366 when choosing a primary image.
        if (imageObject.has("height")) {
            image.setHeight(imageObject.get("height").getAsInt());
        }
        if (imageObject.has("width")) {
            image.setWidth(imageObject.get("width").getAsInt());
        }
        // The format falls back to jpeg when the key is missing.
        if (imageObject.has("format")) {
            image.setFormat(imageObject.get("format").getAsString());
        } else {
            image.setFormat("jpeg");
        }
        if (imageObject.has("link")) {
            image.setLink(imageObject.get("link").getAsString());
        }
        if (imageObject.has("imageType")) {
            image.setImageType(ImageType.getInstance(imageObject.get("imageType").getAsString()));
        }
        // The reference type falls back to UNKNOWN when the key is missing; imageType, by
        // contrast, is only set when its key is present.
        if (imageObject.has("referenceType")) {
            image.setReferenceType(ReferenceType.getInstance(imageObject.get("referenceType").getAsString()));
        } else {
            image.setReferenceType(ReferenceType.UNKNOWN);
        }
        // originalSource and dateLive repeat what populate already read from the same keys, so the
        // stored values do not change.
        if (imageObject.has("originalSource")) {
            image.setOriginalSource(imageObject.get("originalSource").getAsString());
        }
        if (imageObject.has("dateLive")) {
            image.setDateLive(imageObject.get("dateLive").getAsString());
        }

        return image;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        return parseImage(json, typeOfT, context);
    }

}
