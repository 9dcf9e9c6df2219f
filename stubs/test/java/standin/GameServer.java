/*
 * Stand-in for the game's own web server, not the real one. A small HTTP server on 127.0.0.1
 * that keeps players, houses, market shelves and reports in memory and answers the 18 endpoints
 * the game calls in the formats the game's own code parses.
 * The game's address reaches it through the JVM's HTTP proxy setting (startAsProxy).
 * It routes on the "<name>.php" that ends the path; the rest of the path is neither read nor written out.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

public class GameServer {
	/** Source of the server's time for GetDateTime, CompareTime and LastDate; tests may replace it. */
	public volatile Clock clock;

	private volatile String latestVersion;
	private HttpServer server;
	private final Random random = new Random();

	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, List<House>> houses = new LinkedHashMap<>();
	private final Map<String, String[]> shelves = new HashMap<>();
	private final List<String[]> reports = new ArrayList<>();

	private static class Player {
		String key;
		String andid;
		String pcode;          //--null until SetPassCode
		boolean pcodeUsed;     //--a passcode restores the account once
		LocalDate lastClaim;   //--day of the last CompareTime refill
	}

	private static class House {
		String houseName;
		int praiseCount;
		String lastDate;
		String lastVersion;
		int backGround;
		int isLighting;
		String remiliaData;
		String houseData;
	}

	public GameServer(String latestVersion) {
		this.latestVersion = latestVersion;
		this.clock = Clock.systemDefaultZone();
	}

	/** Starts on 127.0.0.1 at a free port and returns that port. */
	public int start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public void setLatestVersion(String v) {
		latestVersion = v;
	}

	/** Starts a server and points the JVM's plain-http proxy at it, so every http address reaches it. */
	public static GameServer startAsProxy(String latestVersion) {
		GameServer gs = new GameServer(latestVersion);
		int port = gs.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.clearProperty("http.nonProxyHosts");
		return gs;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////  HTTP  //////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	private void handle(HttpExchange ex) throws IOException {
		try {
			// In proxy form the request URI is absolute; getPath() is the path either way.
			String path = ex.getRequestURI().getPath();
			if (path == null) path = "";
			// The endpoint's "<name>.php" ends the path, after its last '/' or '_' (no name holds
			// either); whatever stands before it is ignored.
			String last = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('_')) + 1);
			Map<String, String> p = parseForm(readAll(ex.getRequestBody()));
			String body;
			synchronized (this) {
				body = answer(last, p);
			}
			if (body == null) {
				send(ex, 404, "");
			} else {
				send(ex, 200, body);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String s) {
		Map<String, String> m = new HashMap<>();
		if (s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				// a malformed pair is skipped
			}
		}
		return m;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////  endpoints  /////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	/** The body for endpoint file name {@code last}, or null for an unknown name. */
	private String answer(String last, Map<String, String> p) {
		switch (last) {
			case "getVersion.php": return latestVersion;
			case "GetDateTime.php": return getDateTime();
			case "NameRegist.php": return nameRegist(p);
			case "SetPassCode.php": return setPassCode(p);
			case "Reconnect.php": return reconnect(p);
			case "GetMyHouseData.php": return getMyHouseData(p);
			case "MyHouseRegist.php":
			case "MyHouseUpdate.php": return myHouseSave(p);
			case "MyHouseDelete.php": return myHouseDelete(p);
			case "GetRandomHouseData.php": return getRandomHouseData(p);
			case "GetAnotherPlayerHouseData.php": return getAnotherPlayerHouseData(p);
			case "GetMarketData.php": return getMarketData(p);
			case "SetMarketData.php": return setMarketData(p);
			case "MultiDeleteMarketData.php": return multiDeleteMarketData(p);
			case "MarketBuyCheck.php": return marketBuyCheck(p);
			case "PlusPraiseHouse.php": return plusPraiseHouse(p);
			case "CompareTime.php": return compareTime(p);
			case "SendReport.php": return sendReport(p);
			default: return null;
		}
	}

	private static String get(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	/** The player named PlayerName (or {@code nameKey}) whose stored key equals IDcode (or {@code keyKey}). */
	private Player auth(Map<String, String> p, String nameKey, String keyKey) {
		Player pl = players.get(get(p, nameKey));
		if (pl == null || !pl.key.equals(get(p, keyKey))) return null;
		return pl;
	}

	private String getDateTime() {
		LocalDateTime t = LocalDateTime.now(clock);
		return t.getYear() + "/" + t.getMonthValue() + "/" + t.getDayOfMonth() + "/" + t.getHour();
	}

	private String nameRegist(Map<String, String> p) {
		String name = get(p, "name");
		String key = get(p, "key");
		if (name.trim().isEmpty() || name.length() > 10) return "exbne";
		if (!key.matches("[0-9]{1,9}")) return "anotherfailed";
		Player pl = players.get(name);
		if (pl != null) {
			// the same player sending again (a retry) keeps the name
			return pl.key.equals(key) ? "ok" : "failed";
		}
		pl = new Player();
		pl.key = key;
		pl.andid = get(p, "andid");
		players.put(name, pl);
		return "ok";
	}

	private String setPassCode(Map<String, String> p) {
		Player pl = auth(p, "name", "key");
		String pcode = get(p, "pcode");
		if (pl == null || !pcode.matches("[1-9][0-9]{4}")) return "failed";
		pl.pcode = pcode;
		pl.pcodeUsed = false;
		return "ok";
	}

	private String reconnect(Map<String, String> p) {
		String name = get(p, "name");
		Player pl = players.get(name);
		if (pl == null || pl.pcode == null || !pl.pcode.equals(get(p, "pcode"))) return "failed";
		if (pl.pcodeUsed) return "anotherfailed";
		pl.pcodeUsed = true;
		return "{\"toJSON\":[{" + pair("PlayerName", name) + "," + pair("IDcode", pl.key) + "}]}";
	}

	private String getMyHouseData(Map<String, String> p) {
		if (auth(p, "PlayerName", "IDcode") == null) return "failed";
		return houseList(get(p, "PlayerName"), false);
	}

	/** MyHouseRegist and MyHouseUpdate: a house of the same name is replaced, another one added. */
	private String myHouseSave(Map<String, String> p) {
		if (auth(p, "PlayerName", "IDcode") == null) return "failed";
		String owner = get(p, "PlayerName");
		String houseName = get(p, "HouseName");
		if (houseName.isEmpty()) return "failed";
		int bg, light;
		try {
			bg = Integer.parseInt(get(p, "BackGround"));
			light = Integer.parseInt(get(p, "IsLighting"));
		} catch (NumberFormatException e) {
			return "failed";
		}
		List<House> list = houses.computeIfAbsent(owner, k -> new ArrayList<>());
		House h = findHouse(list, houseName);
		if (h == null) {
			if (list.size() >= 4) return "failed";
			h = new House();
			h.houseName = houseName;
			h.praiseCount = 0;
			list.add(h);
		}
		h.lastDate = LocalDate.now(clock).toString().replace('-', '/');
		h.lastVersion = get(p, "LastVersion");
		h.backGround = bg;
		h.isLighting = light;
		h.remiliaData = get(p, "RemiliaData");
		h.houseData = get(p, "HouseData");
		return "ok";
	}

	private String myHouseDelete(Map<String, String> p) {
		if (auth(p, "PlayerName", "IDcode") == null) return "failed";
		List<House> list = houses.get(get(p, "PlayerName"));
		House h = list == null ? null : findHouse(list, get(p, "HouseName"));
		if (h == null) return "failed";
		list.remove(h);
		return "ok";
	}

	private String getRandomHouseData(Map<String, String> p) {
		if (auth(p, "PlayerName", "IDcode") == null) return "failed";
		String self = get(p, "name");
		List<String> owners = new ArrayList<>();
		List<House> found = new ArrayList<>();
		for (Map.Entry<String, List<House>> e : houses.entrySet()) {
			if (e.getKey().equals(self)) continue;
			for (House h : e.getValue()) {
				owners.add(e.getKey());
				found.add(h);
			}
		}
		if (found.isEmpty()) return "failed";
		int i = random.nextInt(found.size());
		return "{\"toJSON\":[" + houseJson(owners.get(i), found.get(i), "") + "]}";
	}

	private String getAnotherPlayerHouseData(Map<String, String> p) {
		if (auth(p, "PlayerName", "IDcode") == null) return "failed";
		return houseList(get(p, "name"), true);
	}

	private String getMarketData(Map<String, String> p) {
		String[] s = shelves.get(get(p, "PlayerName"));
		StringBuilder sb = new StringBuilder("{\"toJSON\":[{");
		for (int m = 0; m < 5; m++) {
			if (m > 0) sb.append(',');
			sb.append(pair("ITEM_" + m, s == null ? "" : s[m]));
		}
		return sb.append("}]}").toString();
	}

	private String setMarketData(Map<String, String> p) {
		if (auth(p, "PlayerName", "IDcode") == null) return "failed";
		int n = shelfIndex(get(p, "Shelf"));
		if (n < 0) return "failed";
		shelvesOf(get(p, "PlayerName"))[n] = get(p, "ItemData");
		return "ok";
	}

	private String multiDeleteMarketData(Map<String, String> p) {
		if (auth(p, "PlayerName", "IDcode") == null) return "failed";
		String[] s = shelvesOf(get(p, "PlayerName"));
		for (int n = 0; n < 5; n++) {
			if (p.containsKey("DEL_" + n)) s[n] = "";
		}
		return "ok";
	}

	private String marketBuyCheck(Map<String, String> p) {
		String[] s = shelves.get(get(p, "PlayerName"));
		int n = shelfIndex(get(p, "Shelf"));
		if (s == null || n < 0 || s[n].isEmpty()) return "failed";
		// itemID$count$price$soldFlag, read as the game reads it
		StringTokenizer st = new StringTokenizer(s[n], "$");
		if (st.countTokens() < 4) return "failed";
		String id = st.nextToken(), kosu = st.nextToken(), price = st.nextToken(), flag = st.nextToken();
		try {
			if (Integer.parseInt(flag) != 0) return "anotherfailed";
		} catch (NumberFormatException e) {
			return "failed";
		}
		s[n] = id + "$" + kosu + "$" + price + "$1";
		return "ok";
	}

	private String plusPraiseHouse(Map<String, String> p) {
		List<House> list = houses.get(get(p, "PlayerName"));
		House h = list == null ? null : findHouse(list, get(p, "HouseName"));
		if (h == null) return "failed";
		h.praiseCount++;
		return "ok";
	}

	private String compareTime(Map<String, String> p) {
		Player pl = auth(p, "PlayerName", "IDcode");
		if (pl == null) return "failed";
		LocalDate today = LocalDate.now(clock);
		if (today.equals(pl.lastClaim)) return "failed";
		pl.lastClaim = today;
		return "ok";
	}

	private String sendReport(Map<String, String> p) {
		reports.add(new String[]{get(p, "PlayerName"), get(p, "HouseName"), get(p, "ReporterName"),
				get(p, "Reason"), get(p, "Market")});
		return "ok";
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////  helpers  ///////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	private static House findHouse(List<House> list, String houseName) {
		for (House h : list) {
			if (h.houseName.equals(houseName)) return h;
		}
		return null;
	}

	private static int shelfIndex(String s) {
		return s.length() == 1 && s.charAt(0) >= '0' && s.charAt(0) <= '4' ? s.charAt(0) - '0' : -1;
	}

	private String[] shelvesOf(String owner) {
		return shelves.computeIfAbsent(owner, k -> new String[]{"", "", "", "", ""});
	}

	/** An owner's houses (at most 4) with keys suffixed by the array index; PlayerName_i too if asked. */
	private String houseList(String owner, boolean withPlayerName) {
		List<House> list = houses.get(owner);
		StringBuilder sb = new StringBuilder("{\"toJSON\":[");
		if (list != null) {
			for (int i = 0; i < list.size() && i < 4; i++) {
				if (i > 0) sb.append(',');
				sb.append(houseJson(withPlayerName ? owner : null, list.get(i), "_" + i));
			}
		}
		return sb.append("]}").toString();
	}

	/** One house element; owner null leaves PlayerName out (GetMyHouseData does not read it). */
	private static String houseJson(String owner, House h, String suffix) {
		StringBuilder sb = new StringBuilder("{");
		if (owner != null) sb.append(pair("PlayerName" + suffix, owner)).append(',');
		sb.append(pair("HouseName" + suffix, h.houseName)).append(',');
		sb.append(quote("PraiseCount" + suffix)).append(':').append(h.praiseCount).append(',');
		sb.append(pair("LastDate" + suffix, h.lastDate)).append(',');
		sb.append(pair("LastVersion" + suffix, h.lastVersion)).append(',');
		sb.append(quote("BackGround" + suffix)).append(':').append(h.backGround).append(',');
		sb.append(quote("IsLighting" + suffix)).append(':').append(h.isLighting).append(',');
		sb.append(pair("RemiliaData" + suffix, h.remiliaData)).append(',');
		sb.append(pair("HouseData" + suffix, h.houseData));
		return sb.append('}').toString();
	}

	private static String pair(String k, String v) {
		return quote(k) + ":" + quote(v);
	}

	/** A JSON string literal in plain ASCII: non-ASCII and control characters as backslash-u escapes. */
	private static String quote(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
