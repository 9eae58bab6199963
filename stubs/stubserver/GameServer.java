package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the English app's game server (not rebuilt): players, scores, favorites,
 * comments, visit counts, unlocked achievements, the weekly ranking and winners' addresses, all
 * kept in memory. POST /&lt;operation&gt; with a JSON body; answers {"ok", "code", "data"}.
 */
public class GameServer extends LoopbackServer {
	private final Map<String, JsonObject> players = new LinkedHashMap<>();
	private final Map<String, JsonArray> favorites = new LinkedHashMap<>();
	private final Map<String, JsonArray> comments = new LinkedHashMap<>();
	private final Map<String, JsonArray> achievements = new LinkedHashMap<>();
	private final Map<String, Integer> visits = new LinkedHashMap<>();
	public final List<JsonObject> winners = new ArrayList<>();
	private final String gift;

	/** gift: the prize of this week's top three. */
	public GameServer(String gift) throws IOException {
		this.gift = gift;
	}

	@Override
	protected synchronized Answer handle(URI uri, byte[] raw) {
		JsonObject in = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
		String op = uri.getPath().substring(uri.getPath().lastIndexOf('/', uri.getPath().lastIndexOf('/') - 1) + 1);
		switch (op) {
			case "player/get":
				return player(str(in, "player_id")) == null ? fail(404) : ok(player(str(in, "player_id")));
			case "player/update": {
				String id = str(in, "player_id");
				if (id == null || id.isEmpty()) return fail(400);
				JsonObject p = players.computeIfAbsent(id, k -> new JsonObject());
				p.addProperty("player_id", id);
				p.addProperty("player_name", str(in, "player_name"));
				p.addProperty("score", in.has("score") ? in.get("score").getAsLong() : 0);
				return ok(p);
			}
			case "player/delete":
				return players.remove(str(in, "player_id")) == null ? fail(404) : ok(null);
			case "favorite/add":
			case "favorite/del": {
				String to = str(in, "to"), from = str(in, "from");
				if (player(to) == null || player(from) == null || to.equals(from)) return fail(400);
				JsonArray list = favorites.computeIfAbsent(to, k -> new JsonArray());
				for (int i = list.size() - 1; i >= 0; i--) {
					if (from.equals(list.get(i).getAsJsonObject().getAsJsonObject("from_player").get("player_id").getAsString())) list.remove(i);
				}
				if (op.equals("favorite/add")) list.add(from(from));
				return ok(list);
			}
			case "comment/add": {
				String to = str(in, "to"), from = str(in, "from"), text = str(in, "comment");
				if (player(to) == null || player(from) == null || text == null || text.isEmpty()) return fail(400);
				JsonObject c = from(from);
				c.addProperty("register_date", System.currentTimeMillis());
				c.addProperty("comment", text);
				comments.computeIfAbsent(to, k -> new JsonArray()).add(c);
				return ok(comments.get(to));
			}
			case "visit/add": {
				String to = str(in, "to");
				if (player(to) == null || to.equals(str(in, "from"))) return fail(400);
				visits.merge(to, 1, Integer::sum);
				return ok(new com.google.gson.JsonPrimitive(visits.get(to)));
			}
			case "visit/count":
				return ok(new com.google.gson.JsonPrimitive(visits.getOrDefault(str(in, "player_id"), 0)));
			case "achievement/unlock": {
				String id = str(in, "player_id");
				if (player(id) == null || !in.has("achievement") || in.get("achievement").isJsonNull()) return fail(400);
				JsonObject a = in.getAsJsonObject("achievement");
				a.addProperty("unlocked", true);
				JsonArray list = achievements.computeIfAbsent(id, k -> new JsonArray());
				for (JsonElement e : list) {
					if (e.getAsJsonObject().get("achievementID").equals(a.get("achievementID"))) return fail(409);
				}
				list.add(a);
				return ok(null);
			}
			case "achievement/get": {
				String id = str(in, "player_id");
				if (player(id) == null) return fail(404);
				JsonObject page = new JsonObject();
				page.add("player", player(id));
				page.add("favorite", favorites.getOrDefault(id, new JsonArray()));
				page.add("comment", comments.getOrDefault(id, new JsonArray()));
				JsonArray ranking = new JsonArray(), trophy = new JsonArray();
				for (JsonElement e : achievements.getOrDefault(id, new JsonArray())) {
					(e.getAsJsonObject().has("type") && e.getAsJsonObject().get("type").getAsInt() == 1 ? ranking : trophy).add(e);
				}
				page.add("achievement_ranking", ranking);
				page.add("achievement_trophy", trophy);
				return ok(page);
			}
			case "rank/weekly":
				return ok(weeklyRank());
			case "winner/address": {
				String id = str(in, "player_id");
				if (player(id) == null || str(in, "address") == null || str(in, "phone") == null) return fail(400);
				winners.add(in);
				return ok(null);
			}
			default:
				return fail(404);
		}
	}

	/** Players by score, highest first; equal scores share a rank. */
	private JsonObject weeklyRank() {
		List<JsonObject> sorted = new ArrayList<>(players.values());
		sorted.sort((a, b) -> Long.compare(b.get("score").getAsLong(), a.get("score").getAsLong()));
		JsonArray rank = new JsonArray();
		long lastScore = Long.MIN_VALUE;
		int lastRank = 0;
		for (int i = 0; i < sorted.size(); i++) {
			long score = sorted.get(i).get("score").getAsLong();
			if (score != lastScore) lastRank = i + 1;
			lastScore = score;
			JsonObject row = new JsonObject();
			row.addProperty("rank", lastRank);
			row.add("player", sorted.get(i));
			rank.add(row);
		}
		JsonObject info = new JsonObject();
		info.addProperty("no", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
		info.add("rank", rank);
		JsonObject g = new JsonObject();
		g.addProperty("name", gift);
		info.add("gift", g);
		JsonObject event = new JsonObject();
		event.addProperty("title", "Weekly ranking");
		event.addProperty("detail", "Top 3 win: " + gift);
		info.add("event", event);
		return info;
	}

	private JsonObject player(String id) {
		return id == null ? null : players.get(id);
	}

	private JsonObject from(String playerId) {
		JsonObject o = new JsonObject();
		o.add("from_player", player(playerId).deepCopy());
		return o;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static Answer ok(JsonElement data) {
		JsonObject out = new JsonObject();
		out.addProperty("ok", true);
		out.addProperty("code", 0);
		if (data != null) out.add("data", data);
		return new Answer(200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Answer fail(int code) {
		JsonObject out = new JsonObject();
		out.addProperty("ok", false);
		out.addProperty("code", code);
		return new Answer(200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}
}
