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
        JsonObject fixture = SportsHandler.find(data.getAsJsonArray("fixtures"), "match_id", matchId);
        if (fixture == null || (!averages && !matches.has(matchId))) {
            Http.json(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }

        // Each player's points in the season's matches, and the players each team fielded.
        String season = SportsHandler.id(fixture, "season");
        Map<String, List<Integer>> points = new HashMap<>();
        Map<String, Map<String, JsonObject>> fielded = new HashMap<>();
        for (JsonElement f : data.getAsJsonArray("fixtures")) {
            JsonObject played = matches.getAsJsonObject(f.getAsJsonObject().get("match_id").getAsString());
            if (played == null || !season.equals(SportsHandler.id(f.getAsJsonObject(), "season"))) {
                continue;
            }
            for (String side : new String[] {"team_A", "team_B"}) {
                for (JsonElement p : played.getAsJsonObject(side).getAsJsonArray("players")) {
                    String id = p.getAsJsonObject().get("id").getAsString();
                    points.computeIfAbsent(id, k -> new ArrayList<>()).add(fantasyPoints(p.getAsJsonObject()));
                    fielded.computeIfAbsent(SportsHandler.id(played, side), k -> new LinkedHashMap<>())
                            .put(id, p.getAsJsonObject());
                }
            }
        }

        JsonArray squads = new JsonArray();
        for (String side : new String[] {"team_A", "team_B"}) {
            String teamId = SportsHandler.id(fixture, side);
            JsonObject team = SportsHandler.find(data.getAsJsonArray("teams"), "id", teamId);
            // Before the match, the players the team has fielded this season; else this match's.
            List<JsonObject> players = new ArrayList<>();
            if (averages) {
                players.addAll(fielded.getOrDefault(teamId, Map.of()).values());
            } else {
                matches.getAsJsonObject(matchId).getAsJsonObject(side).getAsJsonArray("players")
                        .forEach(p -> players.add(p.getAsJsonObject()));
            }
            JsonArray squadPlayers = new JsonArray();
            for (JsonObject p : players) {
                String[] names = p.get("full_name").getAsString().split(" ", 2);
                JsonObject player = new JsonObject();
                player.addProperty("jumperNumber", p.get("jumper_number").getAsInt());
                player.addProperty("playerFirstName", names[0]);
                player.addProperty("playerSurname", names.length > 1 ? names[1] : "");
                player.addProperty("playerId", p.get("id").getAsInt());
                if (!averages) {
                    player.addProperty("rankingPoints", fantasyPoints(p));
                }
                player.addProperty("seasonAverage", Math.round(points.get(p.get("id").getAsString())
                        .stream().mapToInt(Integer::intValue).average().orElse(0)));
                player.addProperty("squadCode", team.get("code").getAsString());
                player.addProperty("squadName", team.get("name").getAsString());
                squadPlayers.add(player);
            }
            JsonObject squad = new JsonObject();
            squad.addProperty("isHomeSquad", side.equals("team_A"));
            squad.add("player", squadPlayers);
            squad.addProperty("squadCode", team.get("code").getAsString());
            squad.addProperty("squadId", Integer.parseInt(teamId));
            squad.addProperty("squadName", team.get("name").getAsString());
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
