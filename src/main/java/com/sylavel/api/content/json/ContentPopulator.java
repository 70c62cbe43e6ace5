package com.sylavel.api.content.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.DomainLink;

/**
 * Class used to populate the fields <b>common</b> to all Content objects.
 *
 */
public class ContentPopulator {

    /**
     * Populate all the fields <b>common</b> to all Content objects.
     * <p>
     * Returns the content object populated with the data from the given
     * JsonObject.
     */
    public static AbstractContent populate(AbstractContent c,
            JsonObject jsonObject) {

        // "id" may be a plain value or an object holding "value". Both {"id":"a1"} and
        // {"id":{"value":"a1"}} give "a1".
        if (jsonObject.get("id") != null) {
            String id = jsonObject.get(
                    "id") instanceof JsonObject ?
                            jsonObject.getAsJsonObject("id").get("value").getAsString() :
                                jsonObject.get("id").getAsString();
            // Id is an inner class, so it is created against c.
            AbstractContent.Id idobject =  c.new Id();
            idobject.setValue(id);
            c.setId(idobject);
        }

        // Unlike the other keys, "contentType" is read without a presence check, so every item
        // must carry it. Its value replaces the type the factory set.
        c.setContentType(ContentType.getInstance(
                jsonObject.get("contentType").getAsString()));

        // Get the author list.
        JsonArray arrayElement = jsonObject.getAsJsonArray("authors");

        if (arrayElement != null) {
            for (int i = 0; i < arrayElement.size(); i++) {
                // Authors are stored via getAsString(), which gives the element's plain string
                // value rather than its JSON text. Keywords below are stored the same way.
                String element = arrayElement.get(i).getAsString();
                c.addAuthor(element);
            }
        }


        // Get the domainList.
        arrayElement = jsonObject.getAsJsonArray("domainLinks");

        if (arrayElement != null) {
            for (int i = 0; i < arrayElement.size(); i++) {
                JsonObject element = arrayElement.get(i).getAsJsonObject();

                // Every entry must be an object. Entries missing name or link are skipped rather
                // than failing the whole item.
                if ((element.get("name") == null)
                        || (element.get("link") == null)) {
                    // Invalid data
                    continue;
                }

                DomainLink domainObject = new DomainLink(
                        element.get("name").getAsString(),
                        element.get("link").getAsString()
                );
                c.addDomainLink(domainObject);
            }
        }

        // Get the keywords list.
        arrayElement = jsonObject.getAsJsonArray("keywords");

        if (arrayElement != null) {
            for (int i = 0; i < arrayElement.size(); i++) {
                String element = arrayElement.get(i).getAsString();
                c.addKeyword(element);
            }
        }

        //Title
        JsonElement keywordElement = jsonObject.get("title");
        // title, subtitle, origin, originalSource and the dates are set only when present. A
        // missing key leaves the model unchanged.
        if (keywordElement != null) {
            c.setTitle(keywordElement.getAsString());
        }
        // Get SubTitle.
        keywordElement = jsonObject.get(
                "subtitle");

        if (keywordElement != null) {
            c.setSubTitle(keywordElement.getAsString());
        }

        // Get Origin.
        keywordElement = jsonObject.get(
                "origin");

        if (keywordElement != null) {
            c.setOrigin(keywordElement.getAsString());
        }

        // Get Original Source.
        keywordElement = jsonObject.get(
                "originalSource");

        if (keywordElement != null) {
            c.setOriginalSource(keywordElement.getAsString());
        }

        //Date Live
        if (jsonObject.get("dateLive") != null) {
            c.setDateLive(jsonObject.get("dateLive").getAsString());
        }

        //Date Updated
        if (jsonObject.get("dateUpdated") != null) {
            c.setDateUpdated(jsonObject.get(
                    "dateUpdated").getAsString());
        }

        return c;
    }

}
