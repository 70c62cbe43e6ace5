/*
 * Gson deserializer that maps a JSON string onto MatchType by turning spaces into underscores and
 * upper-casing, so "one day" is looked up as ONE_DAY; a failed lookup yields UNKNOWN.
 */
package com.sylavel.api.sports.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sylavel.api.sports.model.MatchType;

import java.lang.reflect.Type;

public class MatchTypeDeserializer implements JsonDeserializer {

  public MatchType parseMatchType(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // This call sits outside the try, so an element that is not a primitive throws here instead of
    // becoming UNKNOWN.
    final String type = json.getAsString();
    try {
      return MatchType.valueOf(type.replace(" ", "_").toUpperCase());
    }
    catch (Exception e) {
      return MatchType.UNKNOWN;
    }
  }

  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    return parseMatchType(json, typeOfT, context);
  }

}
