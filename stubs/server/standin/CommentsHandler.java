// Part of the stand-in server (see StandInServer): the comment service (a GraphQL endpoint at
// /coral/<env>/api/graphql) and its story check (GET /api/v1/check-story/{articleId}).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps stories, users, comments and actions (likes, don't-agrees, flags) in memory, seeded from
 * stubs/data/comments/*.json, and answers the app's operations from them by operationName. The
 * viewer is the subject ("sub") of the bearer token the app sends; mutations without one answer
 * NOT_AUTHORIZED. Comments can be edited by their author until EDIT_WINDOW after posting.
 */
public final class CommentsHandler implements HttpHandler {
    static final long EDIT_WINDOW_MILLIS = 5 * 60 * 1000;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern REPLY_LIMIT = Pattern.compile("replies\\(query: \\{limit: (\\d+)");

    private final Map<String, JsonObject> stories = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> actions = new ArrayList<>();
    private int nextId = 1;

    CommentsHandler() throws IOException {
        for (JsonElement e : read("stories.json")) {
            stories.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : read("users.json")) {
            users.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        read("comments.json").forEach(e -> comments.add(e.getAsJsonObject()));
        read("actions.json").forEach(e -> actions.add(e.getAsJsonObject()));
    }

    private static JsonArray read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(StandInServer.data("comments", file))).getAsJsonArray();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/v1/check-story/")) {
            checkStory(exchange, path.substring("/api/v1/check-story/".length()));
            return;
        }
        if (!path.matches("/coral/[a-z]+/api/graphql") || !"POST".equals(exchange.getRequestMethod())) {
            Http.json(exchange, 404, "{\"errors\":[{\"message\":\"no such endpoint\"}]}");
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(Http.body(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            Http.json(exchange, 400, "{\"errors\":[{\"message\":\"body is not JSON\"}]}");
            return;
        }
        JsonObject vars = request.has("variables") && request.get("variables").isJsonObject() ? request.getAsJsonObject("variables") : new JsonObject();
        String query = str(request, "query");
        String viewer = viewer(exchange.getRequestHeaders().getFirst("Authorization"));
        JsonObject data = new JsonObject();
        JsonObject answer = new JsonObject();
        // Operations are picked by operationName and answered with fixed fields, whatever the
        // query's selection set asks for; a GraphQL server executes the query document and returns
        // just the fields it selects.
        switch (str(request, "operationName")) {
            case "CommentsQuery": {
                JsonObject story = stories.get(str(vars, "assetId"));
                if (story == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("message", "Asset not found: " + str(vars, "assetId"));
                    JsonArray errors = new JsonArray();
                    errors.add(error);
                    answer.add("errors", errors);
                    data.add("asset", JsonNull.INSTANCE);
                    break;
                }
                JsonObject asset = typed("Asset");
                asset.add("comments", connection(story.get("id").getAsString(), null, viewer, false, "CREATED_AT",
                        vars.has("limit") ? vars.get("limit").getAsInt() : 10, 0, replyLimit(query), 3));
                data.add("asset", asset);
                break;
            }
            case "LoadMoreCommentsQuery":
                data.add("comments", connection(str(vars, "assetId"), str(vars, "parentId"), viewer,
                        "ASC".equals(str(vars, "sortOrder")), vars.has("sortedBy") ? str(vars, "sortedBy") : "CREATED_AT",
                        vars.has("limit") ? vars.get("limit").getAsInt() : 10, offset(str(vars, "cursor")), replyLimit(query), 3));
                break;
            case "CommentCount": {
                JsonObject story = stories.get(str(vars, "asset_id"));
                JsonObject asset = story == null ? null : typed("Asset");
                if (asset != null) {
                    asset.addProperty("totalCommentCount", visible(story.get("id").getAsString(), null, null).size()
                            + countReplies(visible(story.get("id").getAsString(), null, null)));
                    asset.addProperty("isClosed", story.get("closed").getAsBoolean());
                }
                data.add("asset", asset == null ? JsonNull.INSTANCE : asset);
                break;
            }
            case "CreateComment":
                data.add("createComment", createComment(viewer, str(vars, "asset_id"), str(vars, "parent_id"), str(vars, "body")));
                break;
            case "EditComment":
                data.add("editComment", editComment(viewer, str(vars, "id"),
                        vars.has("edit") && vars.get("edit").isJsonObject() ? str(vars.getAsJsonObject("edit"), "body") : null));
                break;
            case "DonotAgree":
                data.add("createDontAgree", createAction(viewer, "DONTAGREE", str(vars, "commentID"), str(vars, "itemType"), null, str(vars, "message")));
                break;
            case "PostFlag":
                data.add("createFlag", createAction(viewer, "FLAG", str(vars, "commentID"), str(vars, "itemType"), str(vars, "reason"), str(vars, "message")));
                break;
            case "CreateLike":
                data.add("createLike", createAction(viewer, "LIKE",
                        vars.has("input") && vars.get("input").isJsonObject() ? str(vars.getAsJsonObject("input"), "item_id") : null, "COMMENTS", null, null));
                break;
            case "DeleteLikeAction":
                data.add("deleteLikeAction", deleteAction(viewer, str(vars, "comment_id")));
                break;
            case "DeleteComment":
                data.add("deleteComment", deleteComment(viewer,
                        vars.has("input") && vars.get("input").isJsonObject() ? str(vars.getAsJsonObject("input"), "item_id") : null));
                break;
            default:
                Http.json(exchange, 200, "{\"errors\":[{\"message\":\"unknown operation\"}]}");
                return;
        }
        answer.add("data", data);
        Http.json(exchange, 200, answer.toString());
    }

    /** The story is known to the comment service: its state; an unknown one is opened for comments. */
    private void checkStory(HttpExchange exchange, String articleId) throws IOException {
        JsonObject story = stories.get(articleId);
        if (story == null) {
            story = new JsonObject();
            story.addProperty("id", articleId);
            story.addProperty("closed", false);
            story.addProperty("premod", false);
            stories.put(articleId, story);
        }
        Http.json(exchange, 200, story.toString());
    }

    private JsonObject createComment(String viewer, String assetId, String parentId, String body) {
        JsonObject result = typed("CreateCommentResponse");
        JsonObject story = stories.get(assetId);
        JsonObject parent = parentId == null ? null : find(parentId);
        String failure = viewer == null ? "NOT_AUTHORIZED"
                : story == null || (parentId != null && (parent == null || !assetId.equals(str(parent, "asset_id")))) ? "NOT_FOUND"
                : story.get("closed").getAsBoolean() ? "COMMENTING_CLOSED"
                : body == null || body.trim().isEmpty() ? "COMMENT_TOO_SHORT" : null;
        if (failure != null) {
            return failed(result, failure, "comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "c-new-" + nextId++);
        comment.addProperty("asset_id", assetId);
        comment.addProperty("parent_id", parentId);
        comment.addProperty("user", viewer);
        comment.addProperty("body", body);
        comment.addProperty("created_at", DATE.format(Instant.now()));
        comment.addProperty("status", story.get("premod").getAsBoolean() ? "PREMOD" : "NONE");
        comment.addProperty("edited", false);
        comments.add(comment);
        result.add("errors", JsonNull.INSTANCE);
        result.add("comment", comment(comment, viewer, 0, 0));
        return result;
    }

    private JsonObject editComment(String viewer, String id, String body) {
        JsonObject result = typed("EditCommentResponse");
        JsonObject comment = find(id);
        String failure = viewer == null || (comment != null && !viewer.equals(str(comment, "user"))) ? "NOT_AUTHORIZED"
                : comment == null ? "NOT_FOUND"
                : Instant.now().toEpochMilli() > editableUntil(comment) ? "EDIT_WINDOW_ENDED"
                : body == null || body.trim().isEmpty() ? "COMMENT_TOO_SHORT" : null;
        if (failure != null) {
            return failed(result, failure, "comment");
        }
        comment.addProperty("body", body);
        comment.addProperty("edited", true);
        result.add("errors", JsonNull.INSTANCE);
        result.add("comment", comment(comment, viewer, 0, 0));
        return result;
    }

    /** A like, a don't-agree or a flag on a comment, or a flag on a user; one of each kind per viewer and item. */
    private JsonObject createAction(String viewer, String type, String itemId, String itemType, String reason, String message) {
        String kind = "FLAG".equals(type) ? "Flag" : "LIKE".equals(type) ? "Like" : "DontAgree";
        JsonObject result = typed("Create" + kind + "Response");
        String field = kind.toLowerCase(Locale.ROOT);
        boolean known = "USERS".equals(itemType) ? users.containsKey(itemId) : "COMMENTS".equals(itemType) && find(itemId) != null;
        String failure = viewer == null ? "NOT_AUTHORIZED" : !known ? "NOT_FOUND"
                : actions.stream().anyMatch(a -> type.equals(str(a, "type")) && itemId.equals(str(a, "item_id")) && viewer.equals(str(a, "user")))
                ? "ALREADY_EXISTS" : null;
        if (failure != null) {
            return failed(result, failure, field);
        }
        JsonObject action = new JsonObject();
        action.addProperty("id", "a-new-" + nextId++);
        action.addProperty("type", type);
        action.addProperty("item_type", itemType);
        action.addProperty("item_id", itemId);
        action.addProperty("user", viewer);
        action.addProperty("reason", reason);
        action.addProperty("message", message);
        action.addProperty("created_at", DATE.format(Instant.now()));
        actions.add(action);
        JsonObject item = typed(kind + "Action");
        item.addProperty("id", str(action, "id"));
        item.addProperty("item_id", itemId);
        item.addProperty("message", message);
        item.addProperty("created_at", str(action, "created_at"));
        item.add("user", user(viewer));
        result.add(field, item);
        result.add("errors", JsonNull.INSTANCE);
        return result;
    }

    /** Takes back one of the viewer's own actions (a like, a don't-agree) by its id. */
    private JsonObject deleteAction(String viewer, String actionId) {
        JsonObject result = typed("DeleteActionResponse");
        JsonObject action = actions.stream().filter(a -> str(a, "id").equals(actionId)).findFirst().orElse(null);
        String failure = viewer == null || (action != null && !viewer.equals(str(action, "user"))) ? "NOT_AUTHORIZED"
                : action == null ? "NOT_FOUND" : null;
        if (failure != null) {
            return failed(result, failure, null);
        }
        actions.remove(action);
        result.add("errors", JsonNull.INSTANCE);
        return result;
    }

    /** Deletes one of the viewer's own comments with the replies under it. */
    private JsonObject deleteComment(String viewer, String id) {
        JsonObject result = typed("DeleteCommentResponse");
        JsonObject comment = find(id);
        String failure = viewer == null || (comment != null && !viewer.equals(str(comment, "user"))) ? "NOT_AUTHORIZED"
                : comment == null ? "NOT_FOUND" : null;
        if (failure != null) {
            return failed(result, failure, "comment");
        }
        List<JsonObject> gone = new ArrayList<>(List.of(comment));
        for (int i = 0; i < gone.size(); i++) {
            String parent = str(gone.get(i), "id");
            comments.stream().filter(c -> parent.equals(str(c, "parent_id"))).forEach(gone::add);
        }
        comments.removeAll(gone);
        JsonObject deleted = typed("Comment");
        deleted.addProperty("id", id);
        deleted.addProperty("item_id", str(comment, "asset_id"));
        deleted.add("user", user(viewer));
        result.add("comment", deleted);
        result.add("errors", JsonNull.INSTANCE);
        return result;
    }

    private static JsonObject failed(JsonObject result, String translationKey, String field) {
        JsonObject error = typed("UserError");
        error.addProperty("translation_key", translationKey);
        JsonArray errors = new JsonArray();
        errors.add(error);
        result.add("errors", errors);
        if (field != null) {
            result.add(field, JsonNull.INSTANCE);
        }
        return result;
    }

    /**
     * One page of the comments on a story under parentId (top level when null), with nested
     * levels of replies below each node, oldest first and replyLimit a level. The cursor is the
     * number of comments already paged past.
     */
    private JsonObject connection(String assetId, String parentId, String viewer, boolean ascending, String sortBy,
                                  int limit, int offset, int replyLimit, int levels) {
        List<JsonObject> all = visible(assetId, parentId, viewer);
        Comparator<JsonObject> order = "LIKES".equals(sortBy) ? Comparator.comparingLong(c -> actionsOn(str(c, "id"), "LIKE").size())
                : "REPLIES".equals(sortBy) ? Comparator.comparingLong(c -> visible(assetId, str(c, "id"), null).size())
                : Comparator.comparing(c -> str(c, "created_at"));
        all.sort(ascending ? order : order.reversed());
        List<JsonObject> page = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
        JsonObject connection = typed("CommentConnection");
        JsonArray nodes = new JsonArray();
        for (JsonObject c : page) {
            nodes.add(comment(c, viewer, levels, replyLimit));
        }
        connection.add("nodes", nodes);
        connection.addProperty("hasNextPage", offset + page.size() < all.size());
        connection.addProperty("startCursor", page.isEmpty() ? null : String.valueOf(offset));
        connection.addProperty("endCursor", page.isEmpty() ? null : String.valueOf(offset + page.size()));
        return connection;
    }

    /** A comment as the SingleComment fragment reads it, with `levels` levels of replies. */
    private JsonObject comment(JsonObject c, String viewer, int levels, int replyLimit) {
        String id = str(c, "id");
        JsonObject out = typed("Comment");
        out.addProperty("id", id);
        out.addProperty("body", str(c, "body"));
        out.addProperty("richTextBody", str(c, "body"));
        out.addProperty("created_at", str(c, "created_at"));
        out.addProperty("status", str(c, "status"));
        out.addProperty("hasParent", str(c, "parent_id") != null);
        JsonObject parent = null;
        if (str(c, "parent_id") != null) {
            parent = typed("Comment");
            parent.addProperty("id", str(c, "parent_id"));
        }
        out.add("parent", parent == null ? JsonNull.INSTANCE : parent);
        JsonObject editing = typed("EditInfo");
        editing.addProperty("edited", c.get("edited").getAsBoolean());
        editing.addProperty("editableUntil", DATE.format(Instant.ofEpochMilli(editableUntil(c))));
        out.add("editing", editing);
        JsonArray summaries = new JsonArray();
        for (String[] kind : new String[][]{{"LIKE", "LikeActionSummary", "LikeAction"},
                {"DONTAGREE", "DontAgreeActionSummary", "DontAgreeAction"}, {"FLAG", "FlagActionSummary", "FlagAction"}}) {
            List<JsonObject> on = actionsOn(id, kind[0]);
            if (on.isEmpty()) {
                continue;
            }
            JsonObject summary = typed(kind[1]);
            summary.addProperty("count", on.size());
            JsonObject mine = on.stream().filter(a -> str(a, "user").equals(viewer)).findFirst().orElse(null);
            JsonObject currentUser = null;
            if (mine != null) {
                currentUser = typed(kind[2]);
                currentUser.addProperty("id", str(mine, "id"));
                currentUser.add("user", user(viewer));
            }
            summary.add("current_user", currentUser == null ? JsonNull.INSTANCE : currentUser);
            summaries.add(summary);
        }
        out.add("action_summaries", summaries);
        out.add("user", user(str(c, "user")));
        out.addProperty("replyCount", visible(str(c, "asset_id"), id, viewer).size());
        if (levels > 0) {
            out.add("replies", connection(str(c, "asset_id"), id, viewer, true, "CREATED_AT", replyLimit, 0, replyLimit, levels - 1));
        }
        return out;
    }

    /** Accepted comments and the viewer's own ones awaiting moderation. */
    private List<JsonObject> visible(String assetId, String parentId, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            String status = str(c, "status");
            boolean shown = "ACCEPTED".equals(status) || "NONE".equals(status)
                    || (("PREMOD".equals(status) || "SYSTEM_WITHHELD".equals(status)) && str(c, "user").equals(viewer));
            if (shown && str(c, "asset_id").equals(assetId) && Objects.equals(str(c, "parent_id"), parentId)) {
                out.add(c);
            }
        }
        return out;
    }

    private int countReplies(List<JsonObject> level) {
        int n = 0;
        for (JsonObject c : level) {
            List<JsonObject> replies = visible(str(c, "asset_id"), str(c, "id"), null);
            n += replies.size() + countReplies(replies);
        }
        return n;
    }

    private List<JsonObject> actionsOn(String commentId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : actions) {
            if ("COMMENTS".equals(str(a, "item_type")) && commentId.equals(str(a, "item_id")) && type.equals(str(a, "type"))) {
                out.add(a);
            }
        }
        return out;
    }

    private JsonObject find(String id) {
        return comments.stream().filter(c -> str(c, "id").equals(id)).findFirst().orElse(null);
    }

    private static long editableUntil(JsonObject comment) {
        return Instant.from(DATE.parse(str(comment, "created_at"))).toEpochMilli() + EDIT_WINDOW_MILLIS;
    }

    private JsonObject user(String id) {
        JsonObject known = users.get(id);
        JsonObject out = typed("User");
        out.addProperty("id", id);
        out.addProperty("username", known != null ? str(known, "username") : id.substring(id.indexOf('|') + 1));
        out.add("displayName", known != null ? known.get("displayName") : JsonNull.INSTANCE);
        return out;
    }

    /** The subject of an unexpired bearer JWT, the way the sign-in service issues them; null otherwise. */
    private String viewer(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String[] parts = authorization.substring(7).split("\\.");
        try {
            // Only the payload part is Base64url-decoded and read; the signature part is not
            // checked, unlike token validation under the JWT standard.
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (claims.has("exp") && claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
                return null;
            }
            String sub = str(claims, "sub");
            if (sub != null && !users.containsKey(sub)) {
                JsonObject user = new JsonObject();
                user.addProperty("id", sub);
                user.addProperty("username", claims.has("name") ? str(claims, "name") : sub.substring(sub.indexOf('|') + 1));
                users.put(sub, user);
            }
            return sub;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Only the first replies(query: {limit: N}) argument in the query text is read, by regex,
     * instead of parsing the GraphQL document; a limit passed as a variable or written with other
     * spacing falls back to 3.
     */
    private static int replyLimit(String query) {
        Matcher m = REPLY_LIMIT.matcher(query == null ? "" : query);
        return m.find() ? Integer.parseInt(m.group(1)) : 3;
    }

    private static int offset(String cursor) {
        try {
            return cursor == null ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject typed(String typename) {
        JsonObject o = new JsonObject();
        o.addProperty("__typename", typename);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
