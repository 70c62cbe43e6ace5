// Stand-in for the print-edition servers: a paper's issue list (retrieve_latest.php, the paper
// chosen by the "paper" form field), the file of one issue (retrieve_issue.php, JSON body with
// "issue"), the issue zips themselves (files/<id>.zip), the web pages the issues' page links
// open (<paper>/web/<page>) and the issues' covers (<paper>/covers/<name>.png, plain placeholders),
// all from stubs/data/edition/<paper>/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EditionHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.endsWith("/retrieve_latest.php")) {
                Path list = StandInServer.data("edition", form(body, "paper"), "issues.json");
                send(ex, 200, "application/json", Files.exists(list) ? Files.readAllBytes(list)
                        : "{\"result\":\"0\",\"message\":\"unknown paper\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/retrieve_issue.php")) {
                String issue = json(body, "issue");
                String paper = issue == null ? "" : issue.split("_")[0];
                String answer = issue != null && Files.exists(StandInServer.data("edition", paper, issue + ".zip"))
                        ? "{\"result\":1,\"file\":\"http://" + ex.getRequestHeaders().getFirst("Host")
                          + path.replace("retrieve_issue.php", "files/" + issue + ".zip") + "\"}"
                        : "{\"result\":0,\"message\":\"File not found.\"}";
                send(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/files/") && path.endsWith(".zip")) {
                String issue = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                Path zip = StandInServer.data("edition", issue.split("_")[0], issue + ".zip");
                if (Files.exists(zip)) {
                    send(ex, 200, "application/zip", Files.readAllBytes(zip));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.matches("/edition/\\w+/(web/[\\w.-]+\\.html|covers/[\\w.-]+\\.png)")) {
                String[] parts = path.split("/");
                Path file = StandInServer.data("edition", parts[2], parts[3], parts[4]);
                send(ex, Files.exists(file) ? 200 : 404, parts[3].equals("web") ? "text/html" : "image/png",
                        Files.exists(file) ? Files.readAllBytes(file) : "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String form(String body, String key) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(key)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String json(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
