// Part of the stand-in server (see StandInServer): the services sign-in asks after a login, the
// subscription (entitlement) check and Marketing Cloud's contact-key lookup.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * GET /blaize/{env}/entitlements with "Authorization: Bearer <id token>": the user is the token's
 * "sub"; the answer is {"sub", "subscriber"}, and nobody is a subscriber unless a test adds the
 * user to SUBSCRIBERS. A missing or unreadable token gets 401.
 * GET /marketingcloud/contactkey?think_id=T: the contact key of T from
 * stubs/data/auth/contact_keys.txt as plain text (CRLF-terminated), or 404.
 */
public final class AuthHandler implements HttpHandler {
    /** The users (token "sub") the subscription check counts as subscribers; empty unless a test adds one. */
    public static final Set<String> SUBSCRIBERS = new CopyOnWriteArraySet<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/blaize/") && path.endsWith("/entitlements")) {
            entitlements(exchange);
        } else if (path.equals("/marketingcloud/contactkey")) {
            contactKey(exchange);
        } else {
            Http.json(exchange, 404, "{\"error\":\"no such endpoint\"}");
        }
    }

    private static void entitlements(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String sub = null;
        try {
            String payload = auth.substring("Bearer ".length()).split("\\.")[1];
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
            sub = claims.get("sub").getAsString();
        } catch (RuntimeException e) {
            // no token, or not one the sign-in service issued
        }
        if (sub == null) {
            Http.json(exchange, 401, "{\"error\":\"invalid token\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sub", sub);
        answer.addProperty("subscriber", SUBSCRIBERS.contains(sub));
        Http.json(exchange, 200, answer.toString());
    }

    private static void contactKey(HttpExchange exchange) throws IOException {
        String thinkId = Http.query(exchange).get("think_id");
        for (String line : Files.readAllLines(StandInServer.data("auth", "contact_keys.txt"))) {
            String[] fields = line.split(" ");
            if (!line.startsWith("#") && fields.length == 2 && fields[0].equals(thinkId)) {
                Http.send(exchange, 200, "text/plain; charset=utf-8", (fields[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        Http.send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
    }
}
