package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.IFrame;

import java.lang.reflect.Type;

/**
 * This is a deserializer used to parse the JSON objects returned by the
 * Content API as a IFrame model object.
 * <p>
 * Do not use directly, use {@link ContentDeserializer} instead.
 *
 */
public class IframeDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        return parseIframe(json, typeOfT, context);
    }

    /**
     * Parse the given JsonElement returned by the Content API into
     * the right IFrame object.
     */
    public IFrame parseIframe(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {

        // Each optional key below is looked up, and a missing key leaves that field null. populate
        // still requires "contentType".
        JsonObject iframeObject = json.getAsJsonObject();

        IFrame iframe = (IFrame) ContentFactory.createContent(ContentType.IFRAME);
        iframe = (IFrame) ContentPopulator.populate(iframe, iframeObject);
        iframe.setBody((iframeObject.get("body") != null) ? iframeObject.get(
                "body").getAsString() : null);
        iframe.setIframeType((iframeObject.get("type") != null) ? iframeObject.get(
                "type").getAsString() : null);
        iframe.setCaption((iframeObject.get("caption") != null) ? iframeObject.get(
                "caption").getAsString() : null);
        iframe.setDescription((iframeObject.get("description") != null) ? iframeObject.get(
                "description").getAsString() : null);
        iframe.setIframeUrl((iframeObject.get("iframeUrl") != null) ? iframeObject.get(
                "iframeUrl").getAsString() : null);

        // width and height are kept as strings, unlike ImageDeserializer, which reads them as
        // ints.
        iframe.setWidth((iframeObject.get("width") != null) ?
                iframeObject.get("width").getAsString() : null);
        iframe.setHeight((iframeObject.get("height") != null) ?
                iframeObject.get("height").getAsString() : null);

        return iframe;
    }

}
