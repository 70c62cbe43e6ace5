// Part of the stand-in server (see StandInServer): the sports data API (series, seasons, rounds,
// fixtures and results, ladders, head-to-head, match details and stats, players in or out, cricket
// innings scorecards, fall of wickets and ball-by-ball, live and coming scores).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /sports/{sport}/... and /scores/...;sport={sport}[:{series}] with ?userkey=K. Each sport's
 * series, teams, fixtures and match records are in stubs/data/sports/{sport}.json; fixtures name
 * teams and series by id and are answered filled in from those tables, their start dates moved
 * onto the clock by the file's "now", the moment its data describes. Rounds, the current round,
 * ladders and head-to-head records are worked out from the fixtures. Keys not listed in
 * stubs/data/sports/userkeys.txt are refused with 401, unknown paths and ids get 404.
 */
public final class SportsHandler implements HttpHandler {

    private static final List<String> PRE = Arrays.asList("pre game", "pre match", "pre race", "pre tourney");
    private static final List<String> POST = Arrays.asList("full time", "complete");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    private final Map<String, String> matrix = new HashMap<>();
    private JsonObject data;
    private String[] groups;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String key = Http.query(exchange).get("userkey");
        if (key == null || !Files.readAllLines(StandInServer.data("sports", "userkeys.txt")).contains(key)) {
            Http.json(exchange, 401, "{\"error\":\"unknown userkey\"}");
            return;
        }
        matrix.clear();
        StringBuilder path = new StringBuilder();
        for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
            String[] parts = segment.split(";");
            if (!parts[0].isEmpty()) {
                path.append('/').append(decode(parts[0]));
            }
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) {
                    matrix.put(parts[i].substring(0, eq), decode(parts[i].substring(eq + 1)));
                }
            }
        }
        JsonElement answer;
        try {
            answer = answer(path.toString(), Http.query(exchange));
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null) {
            Http.json(exchange, 404, "{\"error\":\"not found\"}");
        } else {
            Http.json(exchange, 200, answer.toString());
        }
    }

    private JsonElement answer(String path, Map<String, String> query) throws IOException {
        if (path.startsWith("/scores/")) {
            String[] sport = matrix.getOrDefault("sport", "").split(":");
            if (!load(sport[0])) {
                return null;
            }
            Predicate<JsonObject> inSeries = f -> sport.length < 2 || sport[1].equals(id(f, "series"));
            if (path.equals("/scores/live.json")) {
                return fixtures(f -> inSeries.test(f) && isLive(f), null);
            }
            if (path.equals("/scores/completeandupcoming.json")) {
                long ts = Long.parseLong(matrix.get("ts"));
                boolean past = Boolean.parseBoolean(matrix.get("past"));
                JsonArray list = fixtures(f -> inSeries.test(f) && (start(f) < ts) == past,
                        past ? Comparator.comparingLong(SportsHandler::start).reversed() : Comparator.comparingLong(SportsHandler::start));
                int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : list.size();
                JsonArray limited = new JsonArray();
                for (int i = 0; i < Math.min(limit, list.size()); i++) {
                    limited.add(list.get(i));
                }
                return limited;
            }
            return null;
        }
        if (!match(path, "/sports/(\\w+)/(.*)") || !load(groups[0])) {
            return null;
        }
        String rest = groups[1];
        if (rest.equals("series.json")) {
            JsonArray all = new JsonArray();
            for (JsonElement series : data.getAsJsonArray("series")) {
                all.add(currentSeason(series.getAsJsonObject()));
            }
            return all;
        }
        if (match(rest, "series/(\\d+)/currentseason\\.json")) {
            JsonObject series = find(data.getAsJsonArray("series"), "id", groups[0]);
            return series == null ? null : currentSeason(series);
        }
        if (match(rest, "series/(\\d+)/previousmeetingswithheadtohead\\.json")) {
            return headToHead(groups[0], matrix.get("teamA"), matrix.get("teamB"));
        }
        if (match(rest, "series/(\\d+)/seasons/(\\d+)/(.*)")) {
            String series = groups[0];
            String season = groups[1];
            Predicate<JsonObject> inSeason = f -> series.equals(id(f, "series")) && season.equals(id(f, "season"));
            String what = groups[2];
            if (what.equals("fixturesandresults.json")) {
                return fixtures(inSeason, null);
            }
            if (what.equals("rounds.json")) {
                return rounds(inSeason);
            }
            if (what.equals("detailedladder.json")) {
                return ladder(inSeason);
            }
            if (match(what, "rounds/(\\d+)/fixturesandresults\\.json")) {
                String round = groups[0];
                return fixtures(f -> inSeason.test(f) && round.equals(f.getAsJsonObject("round").get("number").getAsString()), null);
            }
            if (match(what, "teams/(\\d+)/fixturesandresults\\.json")) {
                String team = groups[0];
                return fixtures(f -> inSeason.test(f) && (team.equals(id(f, "team_A")) || team.equals(id(f, "team_B"))), null);
            }
            return null;
        }
        if (match(rest, "fixtures/(\\d+)/fixturesandresults\\.json")) {
            return single(fixtures(f -> groups[0].equals(f.get("fixture_id").getAsString()), null));
        }
        if (match(rest, "matches/(\\w+)/(.*)")) {
            String matchId = groups[0];
            String what = groups[1];
            if (what.equals("fixturesandresults.json")) {
                return single(fixtures(f -> matchId.equals(f.get("match_id").getAsString()), null));
            }
            JsonObject match = data.getAsJsonObject("matches").getAsJsonObject(matchId);
            if (match == null) {
                return null;
            }
            match = fill(match.deepCopy()).getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("match_id", matchId);
            switch (what) {
                case "details.json":
                    return merge(answer, match.getAsJsonObject("details"));
                case "breakdown.json":
                    return merge(answer, match.getAsJsonObject("breakdown"));
                case "playerstats.json":
                    return teams(answer, match, "stats", null);
                case "teamstats/detailedstats.json":
                    return teams(answer, match, null, "stats");
                case "players.json":
                    return teams(answer, match, "stats", "stats");
                case "playersInOrOut.json":
                    JsonArray teams = new JsonArray();
                    for (String side : new String[] {"team_A", "team_B"}) {
                        JsonObject team = match.getAsJsonObject(side);
                        if (team.get("id").getAsString().equals(matrix.get("teamId"))) {
                            team.remove("stats");
                            team.add("players", team.has("changes") ? team.remove("changes") : team.get("players"));
                            teams.add(team);
                        }
                    }
                    answer.add("teams", teams);
                    return teams.size() == 0 ? null : answer;
                case "fullballbyball.json":
                    return match.get("balls");
                case "currentbatsmen.json":
                    return current(match, "batting", "batsmen");
                case "currentbowlers.json":
                    return current(match, "bowling", "bowlers");
                default:
                    return match(what, "innings/(\\d+)(/\\w+)?\\.json") ? inning(match, groups[0], groups[1]) : null;
            }
        }
        return null;
    }

    private boolean load(String sport) throws IOException {
        Path file = StandInServer.data("sports", sport + ".json");
        if (!sport.matches("\\w+") || !Files.exists(file)) {
            return false;
        }
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // The data's dates stand where it means them against the clock: each moves by the whole hours
        // that bring the data's own "now" into the last hour, so finished matches lie in the past,
        // live ones began today and coming ones lie ahead.
        long hours = Math.floorDiv(System.currentTimeMillis() - OffsetDateTime.parse(data.get("now").getAsString(), DATE)
                .toInstant().toEpochMilli(), TimeUnit.HOURS.toMillis(1));
        for (JsonElement f : data.getAsJsonArray("fixtures")) {
            JsonObject fixture = f.getAsJsonObject();
            fixture.addProperty("match_start_date", DATE.format(OffsetDateTime.parse(fixture.get("match_start_date").getAsString(), DATE).plusHours(hours)));
        }
        return true;
    }

    private boolean match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.matches()) {
            return false;
        }
        groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = m.group(i + 1);
        }
        return true;
    }

    /** The fixtures that pass the filter, teams and series filled in, in file order or sorted. */
    private JsonArray fixtures(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement f : data.getAsJsonArray("fixtures")) {
            if (filter.test(f.getAsJsonObject())) {
                list.add(fill(f.deepCopy()).getAsJsonObject());
            }
        }
        if (order != null) {
            list.sort(order);
        }
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** Replaces each team and series given by id with the full record from the sport's tables. */
    private JsonElement fill(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::fill);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                fill(entry.getValue());
                String table = entry.getKey().startsWith("team") ? "teams" : entry.getKey().equals("series") ? "series" : null;
                if (table != null && entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has("id")) {
                    JsonObject record = find(data.getAsJsonArray(table), "id", entry.getValue().getAsJsonObject().get("id").getAsString());
                    if (record != null) {
                        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                            if (!field.getKey().equals("current_season")) {
                                entry.getValue().getAsJsonObject().add(field.getKey(), field.getValue().deepCopy());
                            }
                        }
                    }
                }
            }
        }
        return element;
    }

    /** The series with its current season's rounds and current round: the first round not yet finished, else the last. */
    private JsonObject currentSeason(JsonObject series) {
        JsonObject copy = series.deepCopy();
        JsonObject season = copy.getAsJsonObject("current_season");
        String seriesId = series.get("id").getAsString();
        String seasonId = season.get("id").getAsString();
        JsonArray rounds = rounds(f -> seriesId.equals(id(f, "series")) && seasonId.equals(id(f, "season")));
        season.add("rounds", rounds);
        for (JsonElement f : fixtures(fixture -> seriesId.equals(id(fixture, "series")) && seasonId.equals(id(fixture, "season")) && !isPost(fixture),
                Comparator.comparingLong(SportsHandler::start))) {
            season.add("current_round", f.getAsJsonObject().get("round"));
            return copy;
        }
        if (rounds.size() > 0) {
            season.add("current_round", rounds.get(rounds.size() - 1));
        }
        return copy;
    }

    private JsonArray rounds(Predicate<JsonObject> filter) {
        TreeMap<Integer, JsonElement> byNumber = new TreeMap<>();
        for (JsonElement f : fixtures(filter, null)) {
            JsonObject round = f.getAsJsonObject().getAsJsonObject("round");
            byNumber.put(round.get("number").getAsInt(), round);
        }
        JsonArray rounds = new JsonArray();
        byNumber.values().forEach(rounds::add);
        return rounds;
    }

    /** Finished fixtures only: 4 points a win, 2 a draw; ordered by points, then difference. */
    private JsonObject ladder(Predicate<JsonObject> inSeason) {
        Map<String, JsonObject> rows = new HashMap<>();
        for (JsonElement element : fixtures(inSeason, null)) {
            JsonObject f = element.getAsJsonObject();
            for (String side : new String[] {"team_A", "team_B"}) {
                JsonObject team = f.getAsJsonObject(side);
                JsonObject row = rows.computeIfAbsent(team.get("id").getAsString(), id -> {
                    JsonObject copy = team.deepCopy();
                    copy.remove("score");
                    JsonObject stats = new JsonObject();
                    for (String name : new String[] {"played", "won", "lost", "drawn", "for", "against", "difference", "points"}) {
                        stats.addProperty(name, 0);
                    }
                    copy.add("stats", stats);
                    return copy;
                });
                if (!isPost(f)) {
                    continue;
                }
                int own = team.get("score").getAsInt();
                int other = f.getAsJsonObject(side.equals("team_A") ? "team_B" : "team_A").get("score").getAsInt();
                JsonObject stats = row.getAsJsonObject("stats");
                add(stats, "played", 1);
                add(stats, own > other ? "won" : own < other ? "lost" : "drawn", 1);
                add(stats, "for", own);
                add(stats, "against", other);
                add(stats, "difference", own - other);
                add(stats, "points", own > other ? 4 : own == other ? 2 : 0);
            }
        }
        List<JsonObject> table = new ArrayList<>(rows.values());
        table.sort(Comparator.comparingInt((JsonObject t) -> t.getAsJsonObject("stats").get("points").getAsInt())
                .thenComparingInt(t -> t.getAsJsonObject("stats").get("difference").getAsInt()).reversed());
        JsonArray teams = new JsonArray();
        for (JsonObject team : table) {
            team.getAsJsonObject("stats").addProperty("position", String.valueOf(teams.size() + 1));
            teams.add(team);
        }
        JsonObject ladder = new JsonObject();
        ladder.add("teams", teams);
        return ladder;
    }

    /** Each team's record over the finished meetings of the two in the series, every season. */
    private JsonObject headToHead(String series, String teamA, String teamB) {
        JsonArray collection = new JsonArray();
        for (String team : new String[] {teamA, teamB}) {
            JsonObject record = new JsonObject();
            for (String name : new String[] {"played", "won", "lost", "drawn", "tied", "no_results"}) {
                record.addProperty(name, 0);
            }
            for (JsonElement element : fixtures(f -> series.equals(id(f, "series")) && isPost(f)
                    && (teamA.equals(id(f, "team_A")) && teamB.equals(id(f, "team_B")) || teamB.equals(id(f, "team_A")) && teamA.equals(id(f, "team_B"))), null)) {
                JsonObject f = element.getAsJsonObject();
                String side = team.equals(id(f, "team_A")) ? "team_A" : "team_B";
                record.add("team", f.getAsJsonObject(side).deepCopy());
                record.getAsJsonObject("team").remove("score");
                int own = f.getAsJsonObject(side).get("score").getAsInt();
                int other = f.getAsJsonObject(side.equals("team_A") ? "team_B" : "team_A").get("score").getAsInt();
                String result = f.has("result") ? f.get("result").getAsString() : own > other ? "won" : own < other ? "lost" : "drawn";
                add(record, "played", 1);
                add(record, result, 1);
            }
            if (record.has("team")) {
                collection.add(record);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("head_to_head_collection", collection);
        return answer;
    }

    /** A cricket innings of the match: its totals, or its batting or bowling scorecard or fall of wickets. */
    private static JsonElement inning(JsonObject match, String number, String part) {
        for (JsonElement element : match.has("innings") ? match.getAsJsonArray("innings") : new JsonArray()) {
            JsonObject inning = element.getAsJsonObject();
            if (inning.get("number").getAsString().equals(number)) {
                if (part == null) {
                    for (String list : new String[] {"batting", "bowling", "fall_of_wickets", "striker", "bowling_now"}) {
                        inning.remove(list);
                    }
                    return inning;
                }
                return inning.get(Map.of("/battingscorecards", "batting", "/bowlingscorecards", "bowling", "/fallofwicket", "fall_of_wickets").getOrDefault(part, part));
            }
        }
        return null;
    }

    /**
     * The current (last) innings' batsmen still in, the striker marked, or its bowlers, the one
     * bowling now marked.
     */
    private static JsonElement current(JsonObject match, String list, String field) {
        JsonArray innings = match.has("innings") ? match.getAsJsonArray("innings") : new JsonArray();
        if (innings.size() == 0) {
            return null;
        }
        JsonObject inning = innings.get(innings.size() - 1).getAsJsonObject();
        JsonArray players = new JsonArray();
        for (JsonElement element : inning.getAsJsonArray(list)) {
            JsonObject player = element.getAsJsonObject();
            if (list.equals("bowling")) {
                player.addProperty("is_bowling", player.get("id").equals(inning.get("bowling_now")));
                players.add(player);
            } else if (player.get("is_not_out").getAsBoolean()) {
                player.addProperty("is_striker", player.get("id").equals(inning.get("striker")));
                players.add(player);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(field, players);
        return answer;
    }

    /** Both teams of a match without the given team field, and without the players' one if named. */
    private static JsonObject teams(JsonObject answer, JsonObject match, String teamField, String playerField) {
        for (String side : new String[] {"team_A", "team_B"}) {
            JsonObject team = match.getAsJsonObject(side);
            if (teamField != null) {
                team.remove(teamField);
            }
            if (playerField != null && team.has("players")) {
                team.getAsJsonArray("players").forEach(p -> p.getAsJsonObject().remove(playerField));
            }
            answer.add(side, team);
        }
        return answer;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        if (from == null) {
            return null;
        }
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    private static JsonElement single(JsonArray array) {
        return array.size() == 0 ? null : array.get(0);
    }

    private static void add(JsonObject object, String name, int amount) {
        object.addProperty(name, object.get(name).getAsInt() + amount);
    }

    static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String id(JsonObject fixture, String field) {
        return fixture.getAsJsonObject(field).get("id").getAsString();
    }

    private static String status(JsonObject fixture) {
        return fixture.get("match_status").getAsString().toLowerCase();
    }

    private static boolean isPost(JsonObject fixture) {
        return POST.contains(status(fixture));
    }

    private static boolean isLive(JsonObject fixture) {
        return !PRE.contains(status(fixture)) && !isPost(fixture);
    }

    private static long start(JsonObject fixture) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(fixture.get("match_start_date").getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
