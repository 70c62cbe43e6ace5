package testsupport;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowLog;

/**
 * The hits the analytics library has queued, read from its debug log ("Analytics - Request Queued
 * (...)"), each as a flat map: plain variables by name (pageName, pev2 ...), context data, which
 * it nests as "c.&a.&b=v&.a&.c", by dotted key ("a.b").
 */
public final class AnalyticsHits {
    private static final String QUEUED = "Analytics - Request Queued (";

    private AnalyticsHits() {}

    /** Call before the hits to read: turns the library's debug log on. */
    public static void record() {
        com.adobe.mobile.Config.setDebugLogging(true);
        ShadowLog.clear();
    }

    public static List<Map<String, String>> queued() {
        List<Map<String, String>> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADBMobile")) {
            int at = item.msg.indexOf(QUEUED);
            if (at >= 0) {
                hits.add(parse(item.msg.substring(at + QUEUED.length(), item.msg.lastIndexOf(')'))));
            }
        }
        return hits;
    }

    /** The first queued hit whose key holds value, waiting for it on the main looper. */
    public static Map<String, String> with(String key, String value) {
        Wait.until(() -> queued().stream().anyMatch(h -> value.equals(h.get(key))));
        return queued().stream().filter(h -> value.equals(h.get(key))).findFirst().get();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> hit = new LinkedHashMap<>();
        Deque<String> prefix = new ArrayDeque<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (eq < 0 && key.endsWith(".") && !key.startsWith(".")) {
                prefix.addLast(key);
            } else if (eq < 0 && key.startsWith(".")) {
                prefix.pollLast();
            } else if (!key.isEmpty()) {
                String full = String.join("", prefix) + key;
                hit.put(full.startsWith("c.") ? full.substring(2) : full, value);
            }
        }
        return hit;
    }
}
