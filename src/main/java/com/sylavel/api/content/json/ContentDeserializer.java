package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;

/**
 * This is a generic deserializer used to parse the JSON objects returned by the
 * Content API as a Content model object.
 * <p>
 * Uses {@link DeserializerFactory} to determine which parser should be used
 * for the specific type of content.
 *
 */
public class ContentDeserializer implements JsonDeserializer {

    /**
     * Dispatches on the "contentType" string, matched to a ContentType constant name exactly. A
     * missing or unrecognised value gets the factory's fallback, a bare OTHER item.
     */
    public Content parseContent(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement contentTypeElement = jsonObject.get("contentType");
        String contentType = contentTypeElement == null || contentTypeElement.isJsonNull() ? null : contentTypeElement.getAsString();

        ContentType type = ContentType.getInstance(contentType);

        // A new deserializer instance is created for every item parsed.
        return (Content) DeserializerFactory.deserializerFor(type).deserialize(json, typeOfT, context);
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        return parseContent(json, typeOfT, context);
    }

}
