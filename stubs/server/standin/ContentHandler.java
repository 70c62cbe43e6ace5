// Part of the stand-in server (see StandInServer): the remote config host, the content API (tcog),
// the live coverage feeds and the weather service.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Documents under stubs/data/content, found by the request:
 * GET /appconfig/{version}/{name}.json: appconfig/{version}/{name}.json;
 * GET /tcog/{env}/config/{version}/{file}: tcog/{env}/config/{version}/{file} (section config);
 * GET /news/v3/articles/{id}?t_product=P and /news/v3/collections/{id}?t_product=P:
 * articles/{id}.json and collections/{id}.json;
 * GET /component/resource/?td_section=S&t_product=P: sections/{S}.json, each entry that names a
 * story carried whole, as its document (collections/{id}.json for a gallery, else
 * articles/{id}.json) holds it;
 * GET /wp-json/livecoverage/v1/{id}/entries/1/{time} and .../appfeed-entries/1/{time}:
 * livecoverage/{id}.json; .../get-key-events/1-{time}: its entries that are key events;
 * GET /weather/forecast?token=T&location=L: weather/{L}.json, for today's token only (401 else).
 * A missing product is a 400, a missing document a 404.
 */
public final class ContentHandler implements HttpHandler {
    private static final Pattern CONTENT = Pattern.compile("/news/v3/(articles|collections)/([\\w-]+)");
    private static final Pattern LIVE = Pattern.compile("/wp-json/livecoverage/v1/([\\w-]+)/(entries/1/|appfeed-entries/1/|get-key-events/1-)\\d+");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Http.query(exchange);
        Path file = null;
        Matcher content = CONTENT.matcher(path);
        Matcher live = LIVE.matcher(path);
        if (path.startsWith("/appconfig/") || path.startsWith("/tcog/")) {
            file = document(path.substring(1));
        } else if (content.matches() || path.equals("/component/resource/")) {
            if (query.getOrDefault("t_product", "").isEmpty()) {
                Http.json(exchange, 400, "{\"error\":\"t_product is needed\"}");
                return;
            }
            if (!content.matches()) {
                file = document("sections/" + query.getOrDefault("td_section", "") + ".json");
                if (file != null) {
                    Http.json(exchange, 200, section(file));
                    return;
                }
            } else {
                file = document(content.group(1) + "/" + content.group(2) + ".json");
            }
        } else if (live.matches()) {
            file = document("livecoverage/" + live.group(1) + ".json");
            if (file != null && live.group(2).startsWith("get-key-events")) {
                JsonArray keyEvents = new JsonArray();
                for (JsonElement entry : JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("entries")) {
                    if (entry.getAsJsonObject().get("key_event").getAsBoolean()) {
                        keyEvents.add(entry);
                    }
                }
                Http.json(exchange, 200, keyEvents.toString());
                return;
            }
        } else if (path.equals("/weather/forecast")) {
            if (!dailyToken().equals(query.get("token"))) {
                Http.json(exchange, 401, "{\"error\":\"bad token\"}");
                return;
            }
            file = document("weather/" + query.getOrDefault("location", "") + ".json");
        }
        if (file == null) {
            Http.json(exchange, 404, "{\"error\":\"no such document\"}");
        } else {
            Http.send(exchange, 200, path.startsWith("/tcog/") ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", Files.readAllBytes(file));
        }
    }

    /** A section's list, each entry with a document replaced by that document. */
    private static String section(Path file) throws IOException {
        JsonObject section = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        JsonArray results = section.getAsJsonArray("results");
        for (int i = 0; i < results.size(); i++) {
            JsonObject entry = results.get(i).getAsJsonObject();
            if (entry.has("id")) {
                String folder = "IMAGE_GALLERY".equals(entry.get("contentType").getAsString()) ? "collections/" : "articles/";
                Path story = document(folder + entry.getAsJsonObject("id").get("value").getAsString() + ".json");
                if (story != null) {
                    results.set(i, JsonParser.parseString(Files.readString(story)));
                }
            }
        }
        return section.toString();
    }

    /** The file at this path under stubs/data/content, or null when there is none. */
    private static Path document(String relative) {
        if (relative.contains("..")) {
            return null;
        }
        Path file = StandInServer.data("content", relative);
        return Files.isRegularFile(file) ? file : null;
    }

    /** The weather service's token of the day: md5 of a key from the local date, salted. */
    private static String dailyToken() {
        Calendar today = Calendar.getInstance();
        int key = today.get(Calendar.DATE) * 2 + (today.get(Calendar.MONTH) + 1) * 300 + (today.get(Calendar.YEAR) % 100) * 170000;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((key + "WEATHER_API_SALT").getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
