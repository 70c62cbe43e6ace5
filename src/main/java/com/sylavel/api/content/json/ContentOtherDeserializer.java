package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentOther;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;

/**
 * This is a deserializer used to parse the JSON objects returned by the
 * Content API as a ContentOther model object.
 * <p>
 * Do not use directly, use {@link ContentDeserializer} instead.
 *
 */
public class ContentOtherDeserializer implements JsonDeserializer {

    /**
     * Reads nothing from json. Because populate is never called, the result is a bare OTHER item
     * without id, title or any other common field.
     */
    public ContentOther parseOther(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {

        ContentOther co = (ContentOther) ContentFactory.createContent(ContentType.OTHER);

        return co;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        return parseOther(json, typeOfT, context);
    }

}
