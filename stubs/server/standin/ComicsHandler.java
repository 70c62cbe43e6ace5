// Part of the stand-in server (see StandInServer): the comics feed service and its strip images.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * GET /feeds/{yyyy}/{mm}/{dd}.json: the feed of that day, stubs/data/comics/feeds/yyyy/mm/dd.json;
 * GET /feeds/today.json: the newest day there is; GET /comics/strips/{file}.png: a strip's image.
 * Anything else, or a day with no feed, is a 404.
 */
public final class ComicsHandler implements HttpHandler {
    private static final Pattern DAY = Pattern.compile("/feeds/(\\d{4})/(\\d{2})/(\\d{2})\\.json");
    private static final Pattern STRIP = Pattern.compile("/comics/strips/([\\w-]+\\.png)");

    /** The paths asked for so far, oldest first. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        REQUESTS.add(path);
        Path feeds = StandInServer.data("comics", "feeds");
        Path file = null;
        Matcher day = DAY.matcher(path);
        Matcher strip = STRIP.matcher(path);
        if (path.equals("/feeds/today.json") && Files.isDirectory(feeds)) {
            try (Stream<Path> all = Files.walk(feeds)) {
                file = all.filter(p -> p.toString().endsWith(".json")).max(Path::compareTo).orElse(null);
            }
        } else if (day.matches()) {
            file = feeds.resolve(Paths.get(day.group(1), day.group(2), day.group(3) + ".json"));
        } else if (strip.matches()) {
            file = StandInServer.data("comics", "strips", strip.group(1));
        }
        if (file == null || !Files.isRegularFile(file)) {
            Http.json(exchange, 404, "{\"error\":\"no such feed or strip\"}");
            return;
        }
        Http.send(exchange, 200, strip.matches() ? "image/png" : "application/json; charset=utf-8", Files.readAllBytes(file));
    }
}
