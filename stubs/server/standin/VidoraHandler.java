// Part of the stand-in server (see StandInServer): the recommendation service's pageview endpoint.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST /v1/validate?api_key=K with {"data": [{"type", "user_id", "content_id", ...}]}: a key listed
 * in stubs/data/vidora/api_keys.txt gets its pageviews kept and counted; any other key is refused.
 */
public final class VidoraHandler implements HttpHandler {
    /** The pageviews accepted so far, newest last. */
    public static final List<JsonObject> PAGEVIEWS = new CopyOnWriteArrayList<>();
    /** The keys refused so far. */
    public static final List<String> REFUSED = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            Http.json(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        String key = Http.query(exchange).get("api_key");
        List<String> keys = Files.readAllLines(StandInServer.data("vidora", "api_keys.txt"));
        if (key == null || !keys.contains(key)) {
            REFUSED.add(String.valueOf(key));
            Http.json(exchange, 401, "{\"error\":\"unknown api key\"}");
            return;
        }
        JsonArray data;
        try {
            data = JsonParser.parseString(Http.body(exchange)).getAsJsonObject().getAsJsonArray("data");
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            Http.json(exchange, 400, "{\"error\":\"body needs a data list\"}");
            return;
        }
        for (JsonElement item : data) {
            PAGEVIEWS.add(item.getAsJsonObject());
        }
        Http.json(exchange, 200, "{\"status\":\"ok\",\"accepted\":" + data.size() + "}");
    }
}
