/*
 * Stand-in for the game's API server (the remote service the app calls with signed requests on "/").
 * A plain, small in-memory server on 127.0.0.1 so the app's code can run, over HTTPS with the key
 * that the JVM's javax.net.ssl.keyStore names (the build makes one): it answers every method of
 * the client's contract with the {"status", "result"} envelope, checks the sign as the client makes it,
 * and serves the pictures it stores at /pic/<n>. Fresh state comes from /apiserver/seed.json.
 * Run: java apiserver.ApiServer <port>; in tests: ApiServer.start(0), getPort(), stop().
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class ApiServer {
	static final String SECRET = "YOUR_APP_SECRET";
	static final Set<String> NO_SESSION = Set.of("user.login", "user.logout", "user.config", "user.RecordPhone", "user.notification");
	static final String FILL = "北京上海天津重庆广州深圳苏州南京西安成都拉萨桂林泰山故宫西湖丽江大理三亚厦门青岛";

	static class ApiError extends RuntimeException {
		final String code;

		ApiError(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final HttpsServer http;
	private final String base;
	/** The game config (user.config type gold); tests may change it. */
	public JSONObject config;
	/** The parameters of every signed request, in arrival order (tests read RecordPhone, track, logout here). */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
	private final List<JSONObject> users = new ArrayList<>(), questions = new ArrayList<>(), answers = new ArrayList<>(),
			comments = new ArrayList<>(), messages = new ArrayList<>(), notices = new ArrayList<>();
	private final Map<String, JSONObject> sessions = new HashMap<>(), devices = new HashMap<>();
	private final Map<String, String> marks = new HashMap<>();
	private final List<byte[]> pics = new ArrayList<>();
	private long lastId = 100;

	private ApiServer(int port) throws Exception {
		http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		http.createContext("/", this::handle);
		base = "https://127.0.0.1:" + http.getAddress().getPort();
		try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/placeholder.png")) {
			pics.add(in.readAllBytes());
		}
		try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			config = seed.getJSONObject("config");
			JSONArray a = seed.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) {
				JSONObject u = a.getJSONObject(i);
				users.add(u.put("icon", base + u.optString("icon")).put("binds", o(u.optString("type"), u.optString("uid"))));
			}
			a = seed.getJSONArray("questions");
			for (int i = 0; i < a.length(); i++) {
				JSONObject q = a.getJSONObject(i);
				addQuestion(q.put("pic", base + q.optString("pic")).put("create_time", now() - (a.length() - i) * 3600L));
			}
		}
	}

	public static ApiServer start(int port) throws Exception {
		ApiServer s = new ApiServer(port);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = start(Integer.parseInt(args[0]));
		System.out.println("ApiServer listening on https://127.0.0.1:" + s.getPort() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] out = null;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/pic/")) {
			try {
				out = pics.get(Integer.parseInt(path.substring(5)));
				type = "image/" + (out[0] == (byte) 0x89 ? "png" : "jpeg");
			} catch (RuntimeException e) {
				out = null;
			}
		} else if (path.equals("/")) {
			JSONObject reply;
			try {
				try {
					reply = o("status", "success", "result", call(params(ex.getRequestURI().getRawQuery()), ex, body));
				} catch (ApiError e) {
					reply = o("status", "error", "result", o("error_code", e.code, "error_msg", e.getMessage()));
				} catch (Exception e) {
					reply = o("status", "error", "result", o("error_code", "500", "error_msg", "服务器出错: " + e));
				}
			} catch (JSONException e) {
				throw new IOException(e);
			}
			out = reply.toString().getBytes(StandardCharsets.UTF_8);
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		}
		ex.close();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> p = new LinkedHashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	/** The client's sign: sorted params without sign and r, empty values skipped, "&" + secret, MD5 hex. */
	public static String sign(Map<String, String> params) throws Exception {
		TreeMap<String, String> t = new TreeMap<>(params);
		t.remove("sign");
		t.remove("r");
		StringBuilder sb = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = t.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			if (e.getKey().isEmpty() || e.getValue() == null || e.getValue().isEmpty()) {
				continue;
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
			if (it.hasNext()) {
				sb.append('&');
			}
		}
		sb.append('&').append(SECRET);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private JSONObject call(Map<String, String> p, HttpExchange ex, byte[] body) throws Exception {
		if (!sign(p).equals(p.get("sign"))) {
			throw new ApiError("1001", "签名错误");
		}
		String m = p.getOrDefault("method", "");
		requests.add(p);
		JSONObject me = sessions.get(p.get("top_session"));
		if (me == null && !NO_SESSION.contains(m)) {
			throw new ApiError("601", "未登录或登陆过期");
		}
		JSONObject q;
		JSONObject r = new JSONObject();
		switch (m) {
			case "user.login":
				me = null;
				for (JSONObject u : users) {
					if (u.optString("type").equals(p.getOrDefault("type", "")) && u.optString("uid").equals(p.getOrDefault("uid", ""))) {
						me = u;
					}
				}
				if (me == null) {
					lastId++;
					me = o("user_id", lastId, "nick", "玩家" + lastId, "icon", base + "/pic/0", "type", p.get("type"), "uid", p.get("uid"),
							"gold", config.optInt("reg"), "binds", o(p.getOrDefault("type", ""), p.get("uid")));
					users.add(me);
				}
				if (me.optBoolean("blocked")) {
					throw new ApiError("403", "账号已被封禁");
				}
				String session = UUID.randomUUID().toString().replace("-", "");
				sessions.put(session, me);
				devices.put(p.get("phone_uuid"), me);
				return userInfo(me).put("top_session", session);
			case "user.logout":
				sessions.remove(p.get("top_session"));
				return r;
			case "user.config":
				String providers = System.getProperty("apiserver.providers", "qq,sina");
				return "gold".equals(p.get("type")) ? config : o("sina", providers.contains("sina") ? 1 : 0, "qq", providers.contains("qq") ? 1 : 0);
			case "user.RecordPhone":
				if (me != null) {
					devices.put(p.get("modelid"), me);
				}
				return r;
			case "user.track":
				me.put("longitude", p.get("longitude")).put("latitude", p.get("latitude"));
				return r;
			case "user.detail":
				return userInfo(p.containsKey("user_id") ? user(num(p, "user_id", 0)) : me);
			case "user.rank": {
				List<JSONObject> list = new ArrayList<>(users);
				list.sort((a, b) -> b.optInt("gold") - a.optInt("gold"));
				return userList(page(list, p));
			}
			case "user.friendList": {
				List<JSONObject> list = new ArrayList<>(users);
				list.remove(me);
				// Friends come from the player's Sina Weibo: none until Sina is bound (the app's empty list asks to bind it).
				if (!me.getJSONObject("binds").has("sina")) {
					list.clear();
				}
				return userList(page(list, p));
			}
			case "user.bindList": {
				JSONArray list = new JSONArray();
				JSONObject binds = me.getJSONObject("binds");
				for (Iterator<String> it = binds.keys(); it.hasNext();) {
					String t = it.next();
					list.put(o("type", t, "uid", binds.get(t)));
				}
				return o("list", list);
			}
			case "user.bind":
				me.getJSONObject("binds").put(p.getOrDefault("type", ""), p.get("uid"));
				return r;
			case "user.share":
				for (String t : p.getOrDefault("type", "").split(",")) {
					if (t.equals("sina") || t.equals("qq")) {
						r.put(t, me.getJSONObject("binds").has(t) ? "true" : "SHARE_ERROR");
					}
				}
				return r.put("gold", gold(me, config.optInt("share")));
			case "user.messagelist": {
				JSONArray list = new JSONArray();
				for (JSONObject msg : page(reversed(mine(messages, me)), p)) {
					list.put(new JSONObject(msg.toString()));
					msg.put("status", 2);
				}
				return o("list", list);
			}
			case "user.messagedelete": {
				List<String> ids = List.of(p.getOrDefault("ids", "").split(","));
				for (JSONObject msg : mine(messages, me)) {
					if (!p.containsKey("ids") || ids.contains(msg.optString("id"))) {
						messages.remove(msg);
					}
				}
				return r;
			}
			case "user.remind":
				question(num(p, "question_id", 0));
				return o("gold", gold(me, -config.optInt("remind")));
			case "user.ShowAnswer":
				q = question(num(p, "question_id", 0));
				r.put("gold", gold(me, -config.optInt("question_answer")));
				marks.put(key(q, me), "getanswer");
				return r.put("answer", q.optString("answer"));
			case "user.notification": {
				JSONArray list = new JSONArray();
				JSONObject device = devices.get(p.get("phone_uuid"));
				for (JSONObject n : device == null ? new ArrayList<JSONObject>() : mine(notices, device)) {
					if (n.getLong("id") > num(p, "start", 0) && list.length() < num(p, "pagesize", 20)) {
						list.put(n);
					}
				}
				return o("list", list);
			}
			case "question.list": {
				List<JSONObject> list = reversed(questions);
				if ("recommend".equals(p.get("order"))) {
					list.sort((a, b) -> countAnswers(b, null) - countAnswers(a, null));
				}
				return guessList(page(list, p), me);
			}
			case "question.FriendQuestionList":
				return guessList(page(friendQuestions(me), p), me);
			case "question.UserQuestionList":
				return guessList(page(userQuestions(num(p, "user_id", me.getLong("user_id"))), p), me);
			case "question.UserAnswerQuestionList": {
				JSONArray list = new JSONArray();
				// Each entry carries the listed player's own mark (right / error) on that question.
				JSONObject who = user(num(p, "user_id", me.getLong("user_id")));
				for (JSONObject aq : page(answered(who.getLong("user_id")), p)) {
					list.put(o("question", guess(aq, who), "create_userinfo", userInfo(user(aq.getLong("user_id")))));
				}
				return o("list", list);
			}
			case "question.getquestion":
				return guess(question(num(p, "id", 0)), me);
			case "question.NextQuestion":
				q = question(num(p, "id", 0));
				return next("user".equals(p.get("type")) ? userQuestions(num(p, "user_id", q.getLong("user_id"))) : reversed(questions), q, p, me);
			case "question.NextFriendQuestion":
				return next(friendQuestions(me), question(num(p, "id", 0)), p, me);
			case "question.NextAnswerQuestion":
				return next(answered(num(p, "user_id", me.getLong("user_id"))), question(num(p, "id", 0)), p, me);
			case "question.IsUserAnswenQuestion": {
				q = question(num(p, "question_id", 0));
				String mark = marks.getOrDefault(key(q, me), "");
				int surplus = mark.isEmpty() ? Math.max(0, q.optInt("guess_number") - countAnswers(q, me)) : 0;
				return o("surplus", surplus, "status", surplus > 0, "oneselfanswer", mark.equals("right"));
			}
			case "question.answer": {
				q = question(num(p, "question_id", 0));
				String k = key(q, me);
				int used = countAnswers(q, me), tries = q.optInt("guess_number");
				if (marks.containsKey(k) || used >= tries) {
					throw new ApiError("702", "已经没有答题机会了");
				}
				String answer = p.getOrDefault("answer", "");
				boolean right = answer.equals(q.optString("answer"));
				answers.add(o("question_id", q.get("id"), "user_id", me.get("user_id"), "answer", answer, "right", right, "create_time", now()));
				JSONObject author = user(q.getLong("user_id"));
				if (!right) {
					if (used + 1 >= tries) {
						marks.put(k, "error");
					}
					tell(author, me, "answer_wrong", q, me.optString("nick") + "猜错了你的题：" + answer);
					return o("surplus", tries - used - 1, "usermark", marks.getOrDefault(k, ""));
				}
				marks.put(k, "right");
				r.put("gold", gold(me, config.optInt("question_win")));
				if (!q.has("right_user_id")) {
					q.put("right_user_id", me.get("user_id")).put("right_time", now());
				}
				JSONObject first = user(q.getLong("right_user_id"));
				tell(author, me, "answer_right", q, me.optString("nick") + "猜对了你的题");
				return r.put("info", o("right_user_id", first.get("user_id"), "right_user_nick", first.optString("nick"),
						"answer_num", String.valueOf(used + 1), "rank", String.valueOf(rightAnswers(q).size())));
			}
			case "question.QuestionAnswerUserRank": {
				JSONArray list = new JSONArray();
				for (JSONObject a : page(rightAnswers(question(num(p, "question_id", 0))), p)) {
					list.put(o("user", userInfo(user(a.getLong("user_id"))), "create_time", a.get("create_time")));
				}
				return o("list", list);
			}
			case "question.CommentList": {
				List<JSONObject> list = new ArrayList<>();
				for (JSONObject c : comments) {
					if (c.getLong("question_id") == num(p, "question_id", 0)) {
						list.add(new JSONObject(c.toString()).put("user.nick", user(c.getLong("user_id")).optString("nick")));
					}
				}
				return o("list", new JSONArray(page(list, p)));
			}
			case "question.createcomment":
				q = question(num(p, "question_id", 0));
				r = o("id", ++lastId, "user_id", me.get("user_id"), "question_id", q.get("id"), "create_time", now(), "content", p.getOrDefault("content", ""));
				comments.add(r);
				tell(user(q.getLong("user_id")), me, "comment", q, me.optString("nick") + "评论了你的题：" + p.getOrDefault("content", ""));
				return o("id", r.get("id"));
			case "question.publish":
				if (p.getOrDefault("answer", "").isEmpty() || p.getOrDefault("pic", "").isEmpty()) {
					throw new ApiError("703", "图片和答案不能为空");
				}
				lastId++;
				addQuestion(o("id", lastId, "user_id", me.get("user_id"), "describes", p.getOrDefault("describes", ""), "pic", p.get("pic"),
						"answer", p.get("answer"), "type", p.getOrDefault("type", "scenic"), "guess_number", (int) num(p, "guess_number", 5), "create_time", now()));
				return o("id", lastId, "gold", gold(me, config.optInt("question_add")));
			case "question.ReduceOnlineUserNum":
				return r;
			case "question.upload":
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
				String text = new String(body, StandardCharsets.ISO_8859_1);
				for (String part : text.split(Pattern.quote(boundary))) {
					int h = part.indexOf("\r\n\r\n");
					if (h > 0 && part.substring(0, h).contains("name=\"file\"")) {
						pics.add(part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
						return o("url", base + "/pic/" + (pics.size() - 1));
					}
				}
				throw new ApiError("704", "没有收到图片");
			default:
				throw new ApiError("404", "未知方法: " + m);
		}
	}

	// ---- helpers ----

	static JSONObject o(Object... kv) throws JSONException {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			j.put((String) kv[i], kv[i + 1]);
		}
		return j;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long num(Map<String, String> p, String k, long d) {
		try {
			return Long.parseLong(p.get(k));
		} catch (RuntimeException e) {
			return d;
		}
	}

	static <T> List<T> reversed(List<T> list) {
		List<T> r = new ArrayList<>(list);
		Collections.reverse(r);
		return r;
	}

	/** One page by offset (or 1-based page) and pagesize (default 20). */
	static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
		int size = (int) num(p, "pagesize", 20);
		int from = (int) (p.containsKey("offset") ? num(p, "offset", 0) : Math.max(0, num(p, "page", 1) - 1) * size);
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private void addQuestion(JSONObject q) throws JSONException {
		String answer = q.optString("answer");
		List<Character> letters = new ArrayList<>();
		for (char c : (answer + FILL).toCharArray()) {
			if (letters.size() < answer.length() || letters.size() < 21 && !letters.contains(c)) {
				letters.add(c);
			}
		}
		Collections.shuffle(letters, new Random(q.getLong("id")));
		StringBuilder sb = new StringBuilder();
		for (char c : letters) {
			sb.append(c);
		}
		q.put("answer_content", sb).put("difficult_num", Math.min(10, q.optInt("guess_number"))).put("reward", 0)
				.put("destination_id", 0).put("publish_type", "user");
		questions.add(q);
	}

	private JSONObject question(long id) {
		for (JSONObject q : questions) {
			if (q.optLong("id") == id) {
				return q;
			}
		}
		throw new ApiError("404", "问题不存在");
	}

	private JSONObject user(long id) {
		for (JSONObject u : users) {
			if (u.optLong("user_id") == id) {
				return u;
			}
		}
		throw new ApiError("404", "用户不存在");
	}

	private static String key(JSONObject q, JSONObject u) {
		return q.optLong("id") + ":" + u.optLong("user_id");
	}

	private int gold(JSONObject u, int delta) throws JSONException {
		int gold = u.optInt("gold") + delta;
		if (gold < 0) {
			throw new ApiError("701", "金币不足");
		}
		u.put("gold", gold);
		return gold;
	}

	private static List<JSONObject> mine(List<JSONObject> list, JSONObject u) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject x : list) {
			if (x.optLong("user_id") == u.optLong("user_id")) {
				r.add(x);
			}
		}
		return r;
	}

	/** Answers on q, by u only when u is not null. */
	private int countAnswers(JSONObject q, JSONObject u) {
		int n = 0;
		for (JSONObject a : answers) {
			if (a.optLong("question_id") == q.optLong("id") && (u == null || a.optLong("user_id") == u.optLong("user_id"))) {
				n++;
			}
		}
		return n;
	}

	private List<JSONObject> rightAnswers(JSONObject q) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject a : answers) {
			if (a.optLong("question_id") == q.optLong("id") && a.optBoolean("right")) {
				r.add(a);
			}
		}
		return r;
	}

	private List<JSONObject> userQuestions(long userId) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject q : reversed(questions)) {
			if (q.optLong("user_id") == userId) {
				r.add(q);
			}
		}
		return r;
	}

	private List<JSONObject> friendQuestions(JSONObject me) {
		List<JSONObject> r = reversed(questions);
		r.removeAll(userQuestions(me.optLong("user_id")));
		return r;
	}

	/** Questions the user answered, latest answer first. */
	private List<JSONObject> answered(long userId) {
		Set<Long> ids = new LinkedHashSet<>();
		for (JSONObject a : reversed(answers)) {
			if (a.optLong("user_id") == userId) {
				ids.add(a.optLong("question_id"));
			}
		}
		List<JSONObject> r = new ArrayList<>();
		for (long id : ids) {
			r.add(question(id));
		}
		return r;
	}

	private JSONObject next(List<JSONObject> list, JSONObject q, Map<String, String> p, JSONObject me) throws JSONException {
		int i = list.indexOf(q);
		i = i >= 0 ? i + 1 : (int) num(p, "offset", 0);
		if (i >= list.size()) {
			throw new ApiError("404", "没有下一题了");
		}
		return guess(list.get(i), me);
	}

	/** Leaves a message and a push notification for the author of q, unless the author did it. */
	private void tell(JSONObject to, JSONObject from, String type, JSONObject q, String content) throws JSONException {
		if (to == from) {
			return;
		}
		lastId++;
		messages.add(o("id", lastId, "user_id", to.get("user_id"), "sponsor_id", from.get("user_id"), "type", type,
				"relation_id", q.get("id"), "content", content, "status", 1, "createtime", now()));
		notices.add(o("id", lastId, "user_id", to.get("user_id"), "title", "得瑟", "content", content,
				"params", o("type", type, "relation_id", q.get("id"))));
	}

	private JSONObject userInfo(JSONObject u) throws JSONException {
		long id = u.getLong("user_id");
		int rank = 1, right = 0, unread = 0;
		for (JSONObject x : users) {
			if (x.optInt("gold") > u.optInt("gold")) {
				rank++;
			}
		}
		for (Map.Entry<String, String> e : marks.entrySet()) {
			if (e.getKey().endsWith(":" + id) && e.getValue().equals("right")) {
				right++;
			}
		}
		for (JSONObject msg : mine(messages, u)) {
			if (msg.optInt("status") != 2) {
				unread++;
			}
		}
		return o("user_id", id, "nick", u.optString("nick"), "icon", u.optString("icon"), "type", u.optString("type"),
				"gold", u.optInt("gold"), "guess_success", right, "guess_num", answered(id).size(),
				"question_num", userQuestions(id).size(), "has_new", 0, "rank", rank, "message_num", unread);
	}

	private JSONObject userList(List<JSONObject> list) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject u : list) {
			a.put(userInfo(u));
		}
		return o("list", a);
	}

	private JSONObject guess(JSONObject q, JSONObject me) throws JSONException {
		JSONObject g = new JSONObject(q.toString());
		Set<Long> wrongUsers = new LinkedHashSet<>();
		for (JSONObject a : answers) {
			if (a.optLong("question_id") == q.optLong("id") && !a.optBoolean("right")) {
				wrongUsers.add(a.optLong("user_id"));
			}
		}
		String mark = marks.getOrDefault(key(q, me), "");
		g.put("now_answer_num", countAnswers(q, null)).put("statistics.right_num", rightAnswers(q).size())
				.put("statistics.error_user_num", wrongUsers.size()).put("usermark", mark).put("is_answer", mark.isEmpty() ? 0 : 1)
				.put("create_userinfo", userInfo(user(q.getLong("user_id"))));
		if (q.has("right_user_id")) {
			g.put("answer_userinfo", userInfo(user(q.getLong("right_user_id"))));
		}
		return g;
	}

	private JSONObject guessList(List<JSONObject> list, JSONObject me) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject q : list) {
			a.put(guess(q, me));
		}
		return o("list", a);
	}
}
