/*
 * Stand-in for the betting server and the push server that the app talks to, which can't be had
 * here. A small HTTP server that keeps users, terms and bets in memory, starting from
 * stubs/standin/start-data.json, and computes each answer from the request. The app reaches it
 * through the JVM proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=port()), so a request
 * is told apart by the parameters it sends, never by the host or path words it names.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	static final String CLOSED_MESSAGE = "This term is NOT active anymore. Sorry.";
	static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Pattern TRAILING_ID = Pattern.compile("(\\d+)/?$");

	/** One bet or refusal in a user's history. */
	static class Bet {
		int id, userId, termId;
		String number, remark, groupCode, type;
		double unit;
		LocalDateTime time;
	}

	private final HttpServer server;
	private final List<JsonObject> users = new ArrayList<>();
	private final List<JsonObject> terms = new ArrayList<>();
	private final List<Bet> bets = new ArrayList<>();
	private final List<String> registrationIds = new ArrayList<>();
	private final JsonObject newUser;
	private int nextGroup = 1;

	private StandInServer(int port) throws IOException {
		JsonObject start = JsonParser.parseString(
				Files.readString(Path.of("stubs/standin/start-data.json"))).getAsJsonObject();
		LocalDateTime now = LocalDateTime.now();
		for (JsonElement u : start.getAsJsonArray("users")) {
			users.add(u.getAsJsonObject());
		}
		newUser = users.get(0).deepCopy();
		for (JsonElement t : start.getAsJsonArray("terms")) {
			JsonObject term = t.getAsJsonObject();
			term.addProperty("due", now.plusHours(term.remove("due_hours").getAsLong()).format(TIME_FORMAT));
			terms.add(term);
		}
		for (JsonElement b : start.getAsJsonArray("bets")) {
			JsonObject o = b.getAsJsonObject();
			record(o.get("user").getAsInt(), o.get("term").getAsInt(), o.get("number").getAsString(),
					o.get("unit").getAsDouble(), o.get("remark").getAsString(), "start", "bet",
					now.plusHours(o.get("hours").getAsLong()));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static StandInServer start(int port) {
		try {
			StandInServer s = new StandInServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("Stand-in server could not start", e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The registration ids the push server was sent. */
	public synchronized List<String> registrationIds() {
		return new ArrayList<>(registrationIds);
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stand-in server listening on port " + s.port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject answer;
		try {
			Map<String, String> params = new HashMap<>();
			readForm(exchange.getRequestURI().getRawQuery(), params);
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject json = null;
			if (body.trim().startsWith("{")) {
				json = JsonParser.parseString(body).getAsJsonObject();
			} else {
				readForm(body, params);
			}
			answer = answer(exchange.getRequestURI().getPath(), params, json);
		} catch (RuntimeException e) {
			answer = status(400, "Bad request: " + e);
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static void readForm(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Picks the call by the parameters the app sends (see ServerApi and Controller.register). */
	private synchronized JsonObject answer(String path, Map<String, String> p, JsonObject json) {
		if (json != null && json.has("data")) {
			return submitBets(json.getAsJsonArray("data"));
		}
		if (p.containsKey("regId")) {
			registrationIds.add(p.get("regId"));
			return status(200, "Registered on the push server");
		}
		if (p.containsKey("login")) {
			return login(p.get("login"), p.get("password"));
		}
		if (p.containsKey("all")) {
			return terms();
		}
		if (p.containsKey("imei") && p.containsKey("name")) {
			return register(p);
		}
		Matcher m = TRAILING_ID.matcher(path);
		JsonObject user = m.find() ? userById(Integer.parseInt(m.group(1))) : null;
		if (user == null) {
			return status(404, "Unknown user");
		}
		if (p.containsKey("new_password")) {
			return changePassword(user, p.get("new_password"));
		}
		if (p.containsKey("email")) {
			for (String key : new String[]{"name", "email", "phone", "address"}) {
				user.addProperty(key, p.get(key));
			}
			return status(200, "Profile updated successfully.");
		}
		if (p.containsKey("credit")) {
			return exchangeCredit(user, p.get("type"), p.get("credit"));
		}
		if (p.containsKey("term") || p.containsKey("terms") || p.containsKey("date") || p.containsKey("fromdate")) {
			return history(user, p);
		}
		return status(404, "Unknown request");
	}

	private JsonObject login(String login, String password) {
		for (JsonObject user : users) {
			if (user.get("login").getAsString().equals(login) && user.get("password").getAsString().equals(password)) {
				return withData(status(200, "Login success"), userData(user));
			}
		}
		return status(401, "Incorrect password or user name");
	}

	/** register and registeronly send the same parameters: both get the status and the new user. */
	private JsonObject register(Map<String, String> p) {
		JsonObject user = null;
		for (JsonObject u : users) {
			if (u.get("login").getAsString().equals(p.get("imei"))) {
				user = u;
			}
		}
		if (user == null) {
			// A new user logs in with its imei and "abc123", with the first user's starting settings and agent.
			user = newUser.deepCopy();
			user.addProperty("id", users.stream().mapToInt(u -> u.get("id").getAsInt()).max().orElse(0) + 1);
			user.addProperty("login", p.get("imei"));
			user.addProperty("password", "abc123");
			user.addProperty("name", p.get("name"));
			user.addProperty("phone", p.get("phone"));
			user.addProperty("address", p.get("address"));
			user.addProperty("email", "");
			users.add(user);
		}
		return withData(status(200, "Registered"), userData(user));
	}

	private JsonObject terms() {
		JsonArray data = new JsonArray();
		LocalDateTime now = LocalDateTime.now();
		for (JsonObject term : terms) {
			JsonObject t = term.deepCopy();
			boolean open = isOpen(term, now);
			long seconds = Duration.between(now, LocalDateTime.parse(term.get("due").getAsString(), TIME_FORMAT)).getSeconds();
			// an undrawn term has no winning number: null, as the app expects
			String winning = term.get("winning_number").getAsString();
			t.addProperty("winning_number", winning.isEmpty() ? null : winning);
			t.addProperty("status", open ? 1 : 0);
			t.addProperty("valid", open ? 1 : 0);
			t.addProperty("remaining_time", Math.max(0, seconds));
			data.add(t);
		}
		return withData(status(200, "OK"), data);
	}

	/** All bets of one submission share a group code; each bet is taken up to its number's limit. */
	private JsonObject submitBets(JsonArray list) {
		LocalDateTime now = LocalDateTime.now();
		for (JsonElement e : list) {
			JsonObject term = termById(e.getAsJsonObject().get("termId").getAsInt());
			if (term == null || !isOpen(term, now)) {
				return status(400, CLOSED_MESSAGE);
			}
		}
		JsonObject user = list.size() == 0 ? null : userById(list.get(0).getAsJsonObject().get("userId").getAsInt());
		if (user == null) {
			return status(404, "Unknown user");
		}
		String group = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "-" + nextGroup++;
		double credit = user.get("credit").getAsDouble();
		JsonArray rejected = new JsonArray();
		for (int i = 0; i < list.size(); i++) {
			JsonObject o = list.get(i).getAsJsonObject();
			int termId = o.get("termId").getAsInt();
			String number = o.get("number").getAsString().trim();
			String remark = o.has("remark") ? o.get("remark").getAsString() : "";
			double unit = o.get("unit").getAsDouble();
			double taken = 0;
			for (Bet b : bets) {
				if (b.termId == termId && b.number.equals(number) && b.type.equals("bet")) {
					taken += b.unit;
				}
			}
			double accepted = Math.min(unit, Math.max(0, termById(termId).get("limit").getAsDouble() - taken));
			if (accepted > 0) {
				record(user.get("id").getAsInt(), termId, number, accepted, remark, group, "bet", now);
				credit -= accepted;
			}
			if (unit > accepted) {
				record(user.get("id").getAsInt(), termId, number, unit - accepted, remark, group, "reject", now);
				JsonObject r = new JsonObject();
				r.addProperty("number", number);
				r.addProperty("unit", unit - accepted);
				r.addProperty("no", i + 1);
				rejected.add(r);
			}
		}
		user.addProperty("credit", credit);
		JsonObject data = new JsonObject();
		data.addProperty("credit", credit);
		if (rejected.size() == 0) {
			return withData(status(200, "Your bets are accepted."), data);
		}
		data.add("rejected", rejected);
		return withData(status(500, rejected.size() + " bet(s) over the number limit were refused."), data);
	}

	private JsonObject history(JsonObject user, Map<String, String> p) {
		List<String> termIds = p.containsKey("term") ? List.of(p.get("term").trim())
				: p.containsKey("terms") ? Arrays.asList(p.get("terms").replace(" ", "").split(",")) : null;
		JsonArray data = new JsonArray();
		for (Bet b : bets) {
			String day = b.time.toLocalDate().toString();
			boolean match = termIds != null ? termIds.contains(String.valueOf(b.termId))
					: p.containsKey("date") ? day.equals(p.get("date"))
					: day.compareTo(p.get("fromdate")) >= 0 && day.compareTo(p.get("todate")) < 0;
			if (b.userId == user.get("id").getAsInt() && match) {
				data.add(historyRow(user, b));
			}
		}
		return withData(status(200, "OK"), data);
	}

	/** payback: the bet times the user's 2D or 3D times when its term's winning number matches. */
	private JsonObject historyRow(JsonObject user, Bet b) {
		JsonObject term = termById(b.termId);
		String type = term.get("type").getAsString();
		String winning = term.get("winning_number").getAsString();
		boolean won = b.type.equals("bet") && winning.equals(b.number);
		JsonObject row = new JsonObject();
		row.addProperty("id", b.id);
		row.addProperty("number", b.number);
		row.addProperty("credit", b.unit);
		row.addProperty("payback", won ? b.unit * user.get(type.equals("two") ? "two_times" : "three_times").getAsDouble() : 0);
		row.addProperty("group_code", b.groupCode);
		row.addProperty("remark", b.remark);
		row.addProperty("type", b.type);
		JsonObject time = new JsonObject();
		time.addProperty("date", b.time.format(TIME_FORMAT));
		row.add("bet_time", time);
		JsonObject t = new JsonObject();
		t.addProperty("id", b.termId);
		t.add("name", term.get("name"));
		t.addProperty("type", type);
		t.addProperty("winning_number", winning.isEmpty() ? null : winning);
		row.add("term", t);
		return row;
	}

	private JsonObject changePassword(JsonObject user, String password) {
		if (password.isEmpty()) {
			return status(400, "New password is required.");
		}
		user.addProperty("password", password);
		user.addProperty("login_status", 1);
		return status(200, "Password changed successfully.");
	}

	private JsonObject exchangeCredit(JsonObject user, String type, String amountText) {
		double amount;
		try {
			amount = Double.parseDouble(amountText);
		} catch (NumberFormatException e) {
			return status(400, "Invalid amount.");
		}
		double cash = user.get("cash_balance").getAsDouble();
		if (amount <= 0) {
			return status(400, "Invalid amount.");
		} else if ("deposit".equals(type)) {
			cash += amount;
		} else if ("withdrawal".equals(type) && amount <= cash) {
			cash -= amount;
		} else if ("withdrawal".equals(type)) {
			return status(400, "Your cash balance is not enough to withdraw " + amountText + ".");
		} else {
			return status(400, "Unknown exchange type.");
		}
		user.addProperty("cash_balance", cash);
		return status(200, "Your " + type + " of " + amountText + " is done.");
	}

	private void record(int userId, int termId, String number, double unit, String remark, String group, String type, LocalDateTime time) {
		Bet b = new Bet();
		b.id = bets.size() + 1;
		b.userId = userId;
		b.termId = termId;
		b.number = number;
		b.unit = unit;
		b.remark = remark;
		b.groupCode = group;
		b.type = type;
		b.time = time;
		bets.add(b);
	}

	/** A term is open until its due time, and only while it has no winning number. */
	private static boolean isOpen(JsonObject term, LocalDateTime now) {
		return term.get("winning_number").getAsString().isEmpty()
				&& LocalDateTime.parse(term.get("due").getAsString(), TIME_FORMAT).isAfter(now);
	}

	private JsonObject userById(int id) {
		for (JsonObject u : users) {
			if (u.get("id").getAsInt() == id) {
				return u;
			}
		}
		return null;
	}

	private JsonObject termById(int id) {
		for (JsonObject t : terms) {
			if (t.get("id").getAsInt() == id) {
				return t;
			}
		}
		return null;
	}

	/** The user as the app reads it: everything but the password, in a one-item array. */
	private static JsonArray userData(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("password");
		JsonArray data = new JsonArray();
		data.add(copy);
		return data;
	}

	private static JsonObject status(int code, String message) {
		JsonObject status = new JsonObject();
		status.addProperty("code", code);
		status.addProperty("message", message);
		JsonObject answer = new JsonObject();
		answer.add("status", status);
		return answer;
	}

	private static JsonObject withData(JsonObject answer, JsonElement data) {
		answer.add("data", data);
		return answer;
	}
}
