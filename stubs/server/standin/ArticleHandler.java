// Part of the stand-in server (see StandInServer): what the article library fetches besides the
// content API: pictures (the content's image links), the YouTube Data API and thumbnails, and the
// Twitter statuses API.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * GET /images/{name}: a plain picture of the colour and shape stubs/data/article/images.txt gives
 * that name;
 * GET /youtube/v3/videos?part=snippet&id=A,B&key=K: the listed videos of
 * stubs/data/article/youtube_videos.json (a missing key is a 400, as the API answers);
 * GET /vi/{id}/0.jpg: a video's thumbnail, in its colour;
 * GET /1.1/statuses/show.json?id=N: that tweet of stubs/data/article/tweets.json (404 if none).
 */
public final class ArticleHandler implements HttpHandler {
    private static final Pattern THUMBNAIL = Pattern.compile("/vi/([\\w-]+)/0\\.jpg");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Http.query(exchange);
        Matcher thumbnail = THUMBNAIL.matcher(path);
        if (path.startsWith("/images/")) {
            String name = path.substring("/images/".length());
            for (String line : Files.readAllLines(StandInServer.data("article", "images.txt"))) {
                String[] fields = line.split("\\s+");
                if (fields.length == 3 && fields[0].equals(name)) {
                    String[] shape = fields[2].split("x");
                    picture(exchange, fields[1], Integer.parseInt(shape[0]) * 8, Integer.parseInt(shape[1]) * 8);
                    return;
                }
            }
        } else if (path.equals("/youtube/v3/videos")) {
            if (query.getOrDefault("key", "").isEmpty()) {
                Http.json(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"The request is missing a valid API key.\"}}");
                return;
            }
            List<String> ids = Arrays.asList(query.getOrDefault("id", "").split(","));
            // A missing part parameter is answered as a plain list without snippets, where the
            // YouTube Data API rejects the request with a 400, since part is required.
            boolean snippet = Arrays.asList(query.getOrDefault("part", "").split(",")).contains("snippet");
            JsonArray items = new JsonArray();
            for (JsonElement video : array("youtube_videos.json")) {
                JsonObject found = video.getAsJsonObject();
                if (ids.contains(found.get("id").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#video");
                    item.add("id", found.get("id"));
                    if (snippet) {
                        item.add("snippet", found.get("snippet"));
                    }
                    items.add(item);
                }
            }
            // The real list response also carries fields such as etag and pageInfo.
            JsonObject answer = new JsonObject();
            answer.addProperty("kind", "youtube#videoListResponse");
            answer.add("items", items);
            Http.json(exchange, 200, answer.toString());
            return;
        } else if (thumbnail.matches()) {
            for (JsonElement video : array("youtube_videos.json")) {
                if (video.getAsJsonObject().get("id").getAsString().equals(thumbnail.group(1))) {
                    // A solid-colour PNG answers the .jpg path, where YouTube serves a JPEG frame
                    // of the video.
                    picture(exchange, video.getAsJsonObject().get("thumbnail").getAsString(), 128, 72);
                    return;
                }
            }
        } else if (path.equals("/1.1/statuses/show.json")) {
            // No Authorization header is checked and the other query parameters are ignored,
            // unlike the Twitter API, which needs an authenticated request.
            for (JsonElement tweet : array("tweets.json")) {
                if (tweet.getAsJsonObject().get("id").getAsString().equals(query.get("id"))) {
                    Http.json(exchange, 200, tweet.toString());
                    return;
                }
            }
            Http.json(exchange, 404, "{\"errors\":[{\"code\":144,\"message\":\"No status found with that ID.\"}]}");
            return;
        }
        Http.json(exchange, 404, "{\"error\":\"no such document\"}");
    }

    private static JsonArray array(String file) throws IOException {
        return JsonParser.parseString(Files.readString(StandInServer.data("article", file))).getAsJsonArray();
    }

    private static void picture(HttpExchange exchange, String colour, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Http.send(exchange, 200, "image/png", png.toByteArray());
    }
}
