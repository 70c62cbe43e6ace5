// Part of the stand-in server (see StandInServer): the SuperCoach reports of AFL matches, which
// the match centre's SuperCoach page reads from the endpoint the remote config names.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /supercoach/afl/{matchId}: the report of a match with a match record, each squad's players
 * with their SuperCoach points in that match (the record's fantasy points) and their average over
 * the season's matches. GET /supercoach/afl/AFLSEASONAVERAGES{rest}: the report before match
 * AFL{rest}, the players each squad has fielded this season with their season averages. Worked out
 * from stubs/data/sports/afl.json; unknown matches get 404.
 */
public final class SuperCoachHandler implements HttpHandler {
    private static final String AVERAGES = "AFLSEASONAVERAGES";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/supercoach/afl/".length());
        JsonObject data = JsonParser.parseString(Files.readString(StandInServer.data("sports", "afl.json"))).getAsJsonObject();
        boolean averages = name.startsWith(AVERAGES);
        String matchId = averages ? "AFL" + name.substring(AVERAGES.length()) : name;
        JsonObject matches = data.getAsJsonObject("matches");
        JsonObject fixture = null;
        for (JsonElement f : data.getAsJsonArray("fixtures")) {
            if (matchId.equals(f.getAsJsonObject().get("match_id").getAsString())) {
                fixture = f.getAsJsonObject();
            }
        }
        if (fixture == null || (!averages && !matches.has(matchId))) {
            Http.json(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }

        // Each player's points in the season's matches, and the players each team fielded.
        String season = fixture.getAsJsonObject("season").get("id").getAsString();
        Map<String, List<Integer>> points = new HashMap<>();
        Map<String, Map<String, JsonObject>> fielded = new HashMap<>();
        for (JsonElement f : data.getAsJsonArray("fixtures")) {
            JsonObject played = matches.getAsJsonObject(f.getAsJsonObject().get("match_id").getAsString());
            if (played == null || !season.equals(f.getAsJsonObject().getAsJsonObject("season").get("id").getAsString())) {
                continue;
            }
            for (String side : new String[] {"team_A", "team_B"}) {
                for (JsonElement p : played.getAsJsonObject(side).getAsJsonArray("players")) {
                    String id = p.getAsJsonObject().get("id").getAsString();
                    points.computeIfAbsent(id, k -> new ArrayList<>()).add(fantasyPoints(p.getAsJsonObject()));
                    fielded.computeIfAbsent(played.getAsJsonObject(side).get("id").getAsString(), k -> new LinkedHashMap<>())
                            .put(id, p.getAsJsonObject());
                }
            }
        }

        JsonArray squads = new JsonArray();
        for (String side : new String[] {"team_A", "team_B"}) {
            String teamId = fixture.getAsJsonObject(side).get("id").getAsString();
            JsonObject team = new JsonObject();
            for (JsonElement t : data.getAsJsonArray("teams")) {
                if (teamId.equals(t.getAsJsonObject().get("id").getAsString())) {
                    team = t.getAsJsonObject();
                }
            }
            List<JsonObject> players = new ArrayList<>(fielded.getOrDefault(teamId, Map.of()).values());
            if (!averages) {
                players.clear();
                for (JsonElement p : matches.getAsJsonObject(matchId).getAsJsonObject(side).getAsJsonArray("players")) {
                    players.add(p.getAsJsonObject());
                }
            }
            JsonArray squadPlayers = new JsonArray();
            for (JsonObject p : players) {
                String[] names = p.get("full_name").getAsString().split(" ", 2);
                List<Integer> all = points.get(p.get("id").getAsString());
                JsonObject player = new JsonObject();
                player.addProperty("jumperNumber", p.get("jumper_number").getAsInt());
                player.addProperty("playerFirstName", names[0]);
                player.addProperty("playerSurname", names.length > 1 ? names[1] : "");
                player.addProperty("playerId", p.get("id").getAsInt());
                if (!averages) {
                    player.addProperty("rankingPoints", fantasyPoints(p));
                }
                player.addProperty("seasonAverage", Math.round(all.stream().mapToInt(Integer::intValue).average().orElse(0)));
                player.addProperty("squadCode", team.has("code") ? team.get("code").getAsString() : null);
                player.addProperty("squadName", team.has("name") ? team.get("name").getAsString() : null);
                squadPlayers.add(player);
            }
            JsonObject squad = new JsonObject();
            squad.addProperty("isHomeSquad", side.equals("team_A"));
            squad.add("player", squadPlayers);
            squad.addProperty("squadCode", team.has("code") ? team.get("code").getAsString() : null);
            squad.addProperty("squadId", Integer.parseInt(teamId));
            squad.addProperty("squadName", team.has("name") ? team.get("name").getAsString() : null);
            squads.add(squad);
        }
        JsonObject report = new JsonObject();
        report.addProperty("reportId", fixture.get("fixture_id").getAsInt());
        report.addProperty("reportName", averages ? "Season averages" : "Match scores");
        report.add("squad", squads);
        JsonObject answer = new JsonObject();
        answer.add("report", report);
        Http.json(exchange, 200, answer.toString());
    }

    private static int fantasyPoints(JsonObject player) {
        JsonObject stats = player.getAsJsonObject("stats");
        return stats != null && stats.has("fantasy_points") ? stats.get("fantasy_points").getAsInt() : 0;
    }
}
