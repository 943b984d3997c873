package shop.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory state of the stand-in backend: tables of JSON rows seeded from seed.json, the image
 * and apk bytes under files/, and the JSON shapes the app reads.
 */
final class Store {
	static final String IMG = "http://data.imagehost.example/img", AVATAR = "/avatar/default.png";
	static final Map<Integer, String> SNS = Map.of(1, "新浪微博", 2, "腾讯微博", 3, "人人网", 7, "网易微博", 8, "搜狐微博");
	static final Comparator<JSONObject> NEWEST = desc("time").thenComparing(desc("id"));
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	final Map<String, List<JSONObject>> tables = new HashMap<>();
	final Map<String, byte[]> images = new ConcurrentHashMap<>(), apks = new HashMap<>();
	/** snsLogin tokens not bound yet, kept for reg.snsToken */
	final Map<String, JSONObject> pending = new HashMap<>();
	/** oauth token -> account name typed on the sign-in page */
	final Map<String, String> snsNames = new ConcurrentHashMap<>();

	/** Loads the tables of the seed ("xxxAgo" minutes become "xxx" epoch ms, "day" offsets a "date") and files/. */
	Store(Path seed) throws IOException, JSONException {
		JSONObject s = new JSONObject(Files.readString(seed));
		long now = System.currentTimeMillis();
		for (String name : names(s)) {
			JSONArray a = s.getJSONArray(name);
			for (int i = 0; i < a.length(); i++) {
				JSONObject r = a.getJSONObject(i);
				for (String k : names(r)) {
					if (k.endsWith("Ago"))
						with(r, k.substring(0, k.length() - 3), now - r.getLong(k) * 60000, k, null);
					else if (k.equals("day"))
						with(r, "date", LocalDate.now().plusDays(r.getInt(k)).toString(), k, null);
				}
				rows(name).add(r);
			}
		}
		Path files = seed.resolveSibling("files");
		try (Stream<Path> w = Files.walk(files)) {
			for (Path p : w.filter(Files::isRegularFile).toList()) {
				String rel = files.relativize(p).toString().replace('\\', '/');
				if (rel.startsWith("img/"))
					images.put(rel.substring(3), Files.readAllBytes(p));
				else if (rel.startsWith("download/"))
					apks.put(p.getFileName().toString(), Files.readAllBytes(p));
			}
		}
	}

	// ---- JSON helpers (org.json's put throws a checked exception)

	static JSONObject with(JSONObject j, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2)
				j.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return j;
	}

	static JSONObject o(Object... kv) {
		return with(new JSONObject(), kv);
	}

	static List<String> names(JSONObject j) {
		List<String> l = new ArrayList<>();
		j.keys().forEachRemaining(l::add);
		return l;
	}

	static Comparator<JSONObject> desc(String k) {
		return (a, b) -> Double.compare(b.optDouble(k, 0), a.optDouble(k, 0));
	}

	static String fmt(long ms) {
		return TIME.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** Absolute image URL of a stored path; the default avatar for an empty one. */
	static String img(String path) {
		return path.contains("://") ? path : IMG + (path.isEmpty() ? AVATAR : path);
	}

	/** Stored path of an image URL sent back by the app. */
	static String unimg(String url) {
		return url.startsWith(IMG) ? url.substring(IMG.length()) : url;
	}

	// ---- tables

	List<JSONObject> rows(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	List<JSONObject> list(String table, Predicate<JSONObject> p, Comparator<JSONObject> order) {
		return rows(table).stream().filter(p).sorted(order).toList();
	}

	JSONObject first(String table, Predicate<JSONObject> p) {
		return rows(table).stream().filter(p).findFirst().orElse(null);
	}

	JSONObject byId(String table, int id) {
		return first(table, r -> r.optInt("id") == id);
	}

	JSONObject user(int id) {
		return byId("users", id);
	}

	int count(String table, String key, int value) {
		return (int) rows(table).stream().filter(r -> r.optInt(key) == value).count();
	}

	int nextId(String table) {
		return rows(table).stream().mapToInt(r -> r.optInt("id")).max().orElse(0) + 1;
	}

	JSONObject add(String table, JSONObject row) {
		if (!row.has("id"))
			with(row, "id", nextId(table));
		rows(table).add(row);
		return row;
	}

	/** The user's income row of today, made on first use. */
	JSONObject today(int userId) {
		String d = LocalDate.now().toString();
		JSONObject r = first("stats", s -> s.optInt("userId") == userId && s.optString("date").equals(d));
		return r != null ? r : add("stats", o("userId", userId, "date", d, "sloganNum", 0, "imp", 0, "click", 0, "uv", 0, "earnings", 0.0));
	}

	static void inc(JSONObject r, String k, int n) {
		with(r, k, r.optInt(k) + n);
	}

	// ---- shapes

	JSONObject summary(JSONObject u) {
		return o("id", u.optInt("id"), "nickName", u.optString("nickName"), "profilePicture", img(u.optString("avatar")),
				"myDesc", u.optString("myDesc"), "userName", u.optString("userName"));
	}

	boolean follows(int from, int to) {
		return first("follows", f -> f.optInt("userId") == from && f.optInt("targetId") == to) != null;
	}

	/** UserFull as seen by viewer; password, secretKey, email and the balance only for the user himself. */
	JSONObject userFull(JSONObject u, int viewer) {
		int id = u.optInt("id");
		boolean own = id == viewer;
		int fans = count("follows", "targetId", id), follow = count("follows", "userId", id);
		boolean followed = viewer > 0 && follows(viewer, id);
		JSONArray sns = new JSONArray();
		rows("sns").stream().filter(s -> s.optInt("userId") == id).forEach(s -> sns.put(sns(s)));
		return with(summary(u), "uAdress", u.optString("address"), "fansNum", fans, "followerNum", follow, "followed", followed,
				"userInfo", o("sloganNumber", count("slogans", "userId", id), "fansNum", fans, "followerNum", follow, "followed", followed),
				"userTotal", o("reserved", own ? u.optDouble("reserved") : 0.0, "deposit", own ? u.optDouble("deposit") : 0.0),
				"snsUserInfos", sns, "password", own ? u.optString("password") : null,
				"secretKey", own ? u.optString("secretKey") : null, "email", own ? u.optString("email") : null);
	}

	JSONObject sns(JSONObject s) {
		return o("type", s.optInt("type"), "snsUserId", s.optString("snsUserId"), "userId", s.optInt("userId"),
				"nick", s.optString("nick"), "name", s.optString("name"), "url", s.optString("url"), "head", img(s.optString("head")));
	}

	JSONObject post(JSONObject s) {
		int id = s.optInt("id");
		JSONObject u = user(s.optInt("userId"));
		String im = s.optString("image");
		JSONObject v = s.optJSONObject("video");
		return o("id", id, "adId", s.optInt("adId"), "userId", s.optInt("userId"), "content", s.optString("content"),
				"createTime", s.optLong("time"), "uv", s.optInt("uv"), "publishNum", count("pubs", "sloganId", id),
				"commentNum", count("comments", "sloganId", id), "imageSource", s.optInt("imageSource", 5),
				"sloganImg", im.isEmpty() ? null : img(im), "platformWord", "",
				"user", o("id", u.optInt("id"), "nickName", u.optString("nickName"), "profilePicture", img(u.optString("avatar"))),
				"video", v == null ? null : o("url", v.optString("url"), "thumbUrl", img(v.optString("thumbUrl"))));
	}

	JSONObject ad(JSONObject a) {
		int id = a.optInt("id");
		JSONObject last = list("slogans", s -> s.optInt("adId") == id, NEWEST).stream().findFirst().orElse(null);
		JSONArray assets = new JSONArray(), paths = a.optJSONArray("images");
		for (int i = 0; paths != null && i < paths.length(); i++)
			assets.put(o("originImg", img(paths.optString(i))));
		return o("id", id, "title", a.optString("title"), "description", a.optString("description"), "image", img(a.optString("image")),
				"price", a.optDouble("price"), "status", a.optInt("status"), "pageUrl", a.optString("pageUrl"), "adKey", a.optString("adKey"),
				"sloganNum", count("slogans", "adId", id), "publishNum", count("pubs", "adId", id), "adTotal", o("uv", a.optInt("uv")),
				"lastSlogan", last == null ? null : post(last), "adImageAsset", assets);
	}

	JSONObject banner(JSONObject b) {
		JSONObject a = byId("ads", b.optInt("adId"));
		return o("type", b.optInt("type"), "imgUrl", img(b.optString("image")), "ad", a == null ? null : ad(a), "url", b.has("url") ? b.optString("url") : null);
	}

	/** Comment with its author and the slogan it belongs to (slgView = Post + ad). */
	JSONObject comment(JSONObject c) {
		JSONObject s = byId("slogans", c.optInt("sloganId"));
		JSONObject a = s == null ? null : byId("ads", s.optInt("adId"));
		return o("id", c.optInt("id"), "idOfSlogan", c.optInt("sloganId"), "content", c.optString("content"),
				"descTime", fmt(c.optLong("time")), "user", summary(user(c.optInt("userId"))),
				"slgView", s == null ? o("id", 0) : with(post(s), "ad", a == null ? null : ad(a)));
	}

	JSONObject pub(JSONObject p) {
		return o("id", p.optInt("id"), "descTime", fmt(p.optLong("time")), "snsTypeName", SNS.getOrDefault(p.optInt("snsType"), ""),
				"pubUser", summary(user(p.optInt("userId"))));
	}

	JSONObject message(JSONObject m) {
		return o("id", m.optInt("id"), "content", m.optString("content"), "createTimeDesc", fmt(m.optLong("time")),
				"receiverId", m.optInt("receiverId"), "isRead", m.optInt("isRead"), "messageUser", summary(user(m.optInt("senderId"))));
	}

	JSONObject bank(JSONObject b) {
		return o("userId", b.optInt("userId"), "accountName", b.optString("accountName"), "userIdNo", b.optString("userIdNo"),
				"accountType", b.optString("accountType"), "accountNo", b.optString("accountNo"), "bankNo", b.optString("bankNo"), "tel", b.optString("tel"));
	}

	JSONObject stat(JSONObject s) {
		return o("id", s.optInt("id"), "statTime", s.optString("date"), "sloganNum", s.optInt("sloganNum"), "imp", s.optInt("imp"),
				"click", s.optInt("click"), "uv", s.optInt("uv"), "earnings", s.optDouble("earnings"));
	}

	JSONObject withdrawal(JSONObject w) {
		return o("id", w.optInt("id"), "applyDate", w.optLong("applyDate"), "applyCash", money(w.optDouble("applyCash")),
				"confirmCash", money(w.optDouble("confirmCash")), "deductFee", money(w.optDouble("deductFee")),
				"accountNo", w.optString("accountNo"), "exchangeCashStatus", w.optInt("status"), "confirmDate", w.optLong("confirmDate"));
	}

	/** Notices with targetId 0 go to everybody. */
	static boolean noticeFor(JSONObject n, int userId) {
		return n.optInt("targetId") == 0 || n.optInt("targetId") == userId;
	}

	static boolean readBy(JSONObject n, int userId) {
		JSONArray r = n.optJSONArray("readBy");
		for (int i = 0; r != null && i < r.length(); i++)
			if (r.optInt(i) == userId)
				return true;
		return false;
	}

	JSONObject notice(JSONObject n, int userId) {
		return o("id", n.optInt("id"), "title", n.optString("title"), "content", n.optString("content"),
				"availableTimeDesc", fmt(n.optLong("time")), "read", readBy(n, userId), "sender", summary(user(n.optInt("senderId"))));
	}
}
