// Part of the stand-in server (see StandInServer): the multi-sport games' feeds the tally screens
// read (Olympics and Commonwealth Games medal tables and event schedules, FIFA group standings).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /tallies/{games}/medals.json: the medal table worked out from each nation's medals in
 * stubs/data/tallies/{games}.json (total, rank by gold, then silver, then bronze; equal counts share
 * a rank). GET /tallies/{games}/schedule.json: the sports and, per sport ("sportid_{id}"), its
 * events in time order. GET /tallies/{games}/standings.json: groups A to H, each team's played,
 * won, drawn, lost, goals for and points (3 a win, 1 a draw) from the group results, ordered by
 * points, goal difference, goals for. Unknown games or documents get 404.
 */
public final class TalliesHandler implements HttpHandler {
    private static final Pattern PATH = Pattern.compile("/tallies/(\\w+)/(medals|schedule|standings)\\.json");
    private static final Pattern RESULT = Pattern.compile("([A-H]) (\\w+) (\\d+)-(\\d+) (\\w+)");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        Path file = m.matches() ? StandInServer.data("tallies", m.group(1) + ".json") : null;
        if (file == null || !Files.exists(file)) {
            Http.json(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        JsonObject games = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        JsonObject answer;
        try {
            answer = m.group(2).equals("medals") ? medals(games) : m.group(2).equals("schedule") ? schedule(games) : standings(games);
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null) {
            Http.json(exchange, 404, "{\"error\":\"not found\"}");
        } else {
            Http.json(exchange, 200, answer.toString());
        }
    }

    private static JsonObject medals(JsonObject games) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : games.getAsJsonArray("medals")) {
            JsonObject nation = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("c_NOC", nation.get("nation"));
            row.add("c_NOCShort", nation.get("code"));
            int total = 0;
            for (String medal : new String[] {"Gold", "Silver", "Bronze"}) {
                int count = nation.get(medal.toLowerCase()).getAsInt();
                row.addProperty("n_" + medal, count);
                total += count;
            }
            row.addProperty("n_Total", total);
            rows.add(row);
        }
        Comparator<JsonObject> order = Comparator.comparingInt((JsonObject r) -> r.get("n_Gold").getAsInt())
                .thenComparingInt(r -> r.get("n_Silver").getAsInt())
                .thenComparingInt(r -> r.get("n_Bronze").getAsInt()).reversed();
        rows.sort(order);
        for (int i = 0; i < rows.size(); i++) {
            boolean tied = i > 0 && order.compare(rows.get(i - 1), rows.get(i)) == 0;
            rows.get(i).addProperty("n_RankGold", tied ? rows.get(i - 1).get("n_RankGold").getAsInt() : i + 1);
        }
        // The feed lists nations by name; the app orders them by rank.
        rows.sort(Comparator.comparing(r -> r.get("c_NOC").getAsString()));
        JsonArray listed = new JsonArray();
        rows.forEach(listed::add);
        JsonObject tally = new JsonObject();
        tally.add("MedalTableNOC", listed);
        JsonObject answer = new JsonObject();
        answer.add("medal_tally", tally);
        return answer;
    }

    private static JsonObject schedule(JsonObject games) {
        JsonArray sports = new JsonArray();
        JsonObject schedule = new JsonObject();
        for (JsonElement element : games.getAsJsonArray("sports")) {
            JsonObject sport = element.getAsJsonObject();
            JsonObject listed = new JsonObject();
            listed.add("n_SportID", sport.get("id"));
            listed.add("c_Sport", sport.get("name"));
            sports.add(listed);
            TreeMap<String, JsonObject> events = new TreeMap<>();
            for (JsonElement e : games.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                if (event.get("sport").getAsInt() == sport.get("id").getAsInt()) {
                    JsonObject row = new JsonObject();
                    row.add("GenderEvent", event.get("event"));
                    row.add("DisplayTime", event.get("time"));
                    events.put(event.get("time").getAsString() + event.get("event").getAsString(), row);
                }
            }
            if (!events.isEmpty()) {
                JsonArray list = new JsonArray();
                events.values().forEach(list::add);
                schedule.add("sportid_" + sport.get("id").getAsInt(), list);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("sport_list", sports);
        answer.add("event_schedule", schedule);
        return answer;
    }

    private static JsonObject standings(JsonObject games) {
        Map<String, int[]> records = new LinkedHashMap<>();
        JsonObject groups = games.getAsJsonObject("groups");
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            group.getValue().getAsJsonArray().forEach(team -> records.put(team.getAsString(), new int[6]));
        }
        for (JsonElement element : games.getAsJsonArray("results")) {
            Matcher m = RESULT.matcher(element.getAsString());
            if (!m.matches()) {
                throw new IllegalArgumentException("result " + element);
            }
            record(records.get(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
            record(records.get(m.group(5)), Integer.parseInt(m.group(4)), Integer.parseInt(m.group(3)));
        }
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            List<String> teams = new ArrayList<>();
            group.getValue().getAsJsonArray().forEach(team -> teams.add(team.getAsString()));
            // record: played, won, drawn, lost, for, against
            teams.sort(Comparator.comparingInt((String t) -> points(records.get(t)))
                    .thenComparingInt(t -> records.get(t)[4] - records.get(t)[5])
                    .thenComparingInt(t -> records.get(t)[4]).reversed());
            JsonArray rows = new JsonArray();
            for (String team : teams) {
                int[] r = records.get(team);
                JsonObject row = new JsonObject();
                row.addProperty("c_TeamShort", team);
                row.addProperty("n_Matches", r[0]);
                row.addProperty("n_MatchesWon", r[1]);
                row.addProperty("n_MatchesDrawn", r[2]);
                row.addProperty("n_MatchesLost", r[3]);
                row.addProperty("n_GoalsFor", r[4]);
                row.addProperty("n_Points", points(r));
                rows.add(row);
            }
            answer.add("group" + group.getKey(), rows);
        }
        return answer;
    }

    private static void record(int[] record, int own, int other) {
        record[0]++;
        record[own > other ? 1 : own == other ? 2 : 3]++;
        record[4] += own;
        record[5] += other;
    }

    private static int points(int[] record) {
        return 3 * record[1] + record[2];
    }
}
