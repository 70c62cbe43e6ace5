// Part of the stand-in server (see StandInServer): the podcast directory and the channels' feeds.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves stubs/data/podcast:
 * GET /podcast/index/{language}/{directory}/{category}: for category "index" the directory's
 * featured channel and its categories, for a category slug that category's featured channel and
 * channels; only channels in that language;
 * GET /podcast/rss/{channel}: the channel's RSS feed; GET /podcast/audio/{file}, /podcast/art/{file}.
 * "${base}" in the files becomes this server's address as the request named it.
 */
public final class PodcastHandler implements HttpHandler {
    /** The requests answered so far ("GET /podcast/..."), newest last. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        REQUESTS.add(exchange.getRequestMethod() + " " + path);
        String[] parts = path.substring("/podcast/".length()).split("/");
        if (!"GET".equals(exchange.getRequestMethod()) || parts.length < 2 || parts[parts.length - 1].contains("..")) {
            Http.json(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        switch (parts[0]) {
            case "index":
                if (parts.length == 4) {
                    index(exchange, parts[2], parts[3], parts[1]);
                    return;
                }
                break;
            case "rss":
                file(exchange, StandInServer.data("podcast", "rss", parts[1] + ".xml"), "application/rss+xml; charset=utf-8", true);
                return;
            case "audio":
                file(exchange, StandInServer.data("podcast", "audio", parts[1]), "audio/wav", false);
                return;
            case "art":
                file(exchange, StandInServer.data("podcast", "art", parts[1]), "image/png", false);
                return;
            default:
                break;
        }
        Http.json(exchange, 404, "{\"error\":\"not found\"}");
    }

    private static void index(HttpExchange exchange, String directory, String category, String language) throws IOException {
        Path file = StandInServer.data("podcast", "index", directory + ".json");
        if (!Files.isRegularFile(file)) {
            Http.json(exchange, 404, "{\"error\":\"no such directory\"}");
            return;
        }
        JsonObject dir = JsonParser.parseString(withBase(exchange, Files.readString(file))).getAsJsonObject();
        JsonObject answer = new JsonObject();
        if ("index".equals(category)) {
            putFeatured(answer, dir.getAsJsonObject("featured"), language);
            JsonArray categories = new JsonArray();
            for (JsonElement each : dir.getAsJsonArray("categories")) {
                JsonObject cat = each.getAsJsonObject().deepCopy();
                cat.add("channels", inLanguage(cat.getAsJsonArray("channels"), language));
                categories.add(cat);
            }
            answer.add("categories", categories);
        } else {
            JsonObject found = null;
            for (JsonElement each : dir.getAsJsonArray("categories")) {
                if (category.equals(each.getAsJsonObject().get("slug").getAsString())) {
                    found = each.getAsJsonObject();
                }
            }
            if (found == null) {
                Http.json(exchange, 404, "{\"error\":\"no such category\"}");
                return;
            }
            putFeatured(answer, found.getAsJsonObject("featured"), language);
            answer.add("channels", inLanguage(found.getAsJsonArray("channels"), language));
        }
        exchange.getResponseHeaders().set("Cache-Control", "max-age=60");
        Http.json(exchange, 200, answer.toString());
    }

    private static void putFeatured(JsonObject answer, JsonObject featured, String language) {
        if (featured != null && matches(featured, language)) {
            answer.add("featured", featured);
        }
    }

    private static JsonArray inLanguage(JsonArray channels, String language) {
        JsonArray kept = new JsonArray();
        for (JsonElement channel : channels) {
            if (matches(channel.getAsJsonObject(), language)) {
                kept.add(channel);
            }
        }
        return kept;
    }

    private static boolean matches(JsonObject channel, String language) {
        return language.equals(channel.get("language").getAsString());
    }

    private static void file(HttpExchange exchange, Path file, String type, boolean text) throws IOException {
        if (!Files.isRegularFile(file)) {
            Http.json(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        if (text) {
            body = withBase(exchange, new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        Http.send(exchange, 200, type, body);
    }

    private static String withBase(HttpExchange exchange, String text) {
        return text.replace("${base}", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
    }
}
