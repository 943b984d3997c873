/*
 * Answers each endpoint by name through call. call first stores the query, the acting user found
 * by globalUserId and the parsed request data in shared fields, then runs the handler registered
 * under that name; it is synchronized, so one request at a time uses those fields. A handler
 * refuses by throwing Fail, mostly through deny. call turns every outcome into the same envelope:
 * code 0 on success, the Fail's own code on refusal, 1 for data that is not valid JSON, and 3 for
 * any other exception. Lists go through page, which returns ten rows starting at the offset
 * lastId, the next offset and whether more rows remain.
 */
package shop.server;

import static shop.server.Store.NEWEST;
import static shop.server.Store.desc;
import static shop.server.Store.inc;
import static shop.server.Store.money;
import static shop.server.Store.o;
import static shop.server.Store.with;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in backend: the /api/<name>.action endpoints the app calls, one handler each, run one at a time on the Store. */
final class Api {
	interface H {
		Out run() throws Exception;
	}

	record Out(String msg, JSONObject result) {
	}

	/** A refusal: envelope code, message and an optional result. */
	static final class Fail extends RuntimeException {
		final int code;
		final JSONObject result;

		Fail(int code, String msg, JSONObject result) {
			super(msg);
			this.code = code;
			this.result = result;
		}
	}

	static final Map<Integer, String> PROFILE = Map.of(1, "http://weibo.com/", 2, "http://t.qq.com/", 3, "http://www.renren.com/",
			7, "http://t.163.com/", 8, "http://t.sohu.com/");
	static final Set<String> BANKS = Set.of("102", "104", "105", "301", "302", "305", "306", "308", "309", "310");
	static final int PAGE = 10;
	static final SecureRandom RND = new SecureRandom();

	final Store st;
	final Map<String, H> handlers = new HashMap<>();
	// the request being handled
	Map<String, String> q;
	JSONObject d, me;
	int gid;

	Api(Store st) {
		this.st = st;
		on(this::reg, "reg");
		on(this::login, "login");
		on(this::snsLogin, "snsLogin");
		on(this::getPassword, "getPassword");
		on(this::user, "user");
		on(this::updateUser, "updateUser");
		on(this::bind, "bind");
		on(this::unbind, "unbind");
		on(this::account, "getUserAccountByUid");
		on(this::withdraw, "withdrawApply");
		on(this::income, "income");
		on(this::convert, "convert");
		on(this::incomeMasters, "incomeMasters");
		on(this::adSpace, "adSpace");
		on(this::ads, "ads", "adsMore");
		on(this::slogans, "slogans", "sloganMore");
		on(this::saveSlogan, "saveSlogan");
		on(this::publish, "publish");
		on(this::delSlogan, "delSlogan");
		on(this::pubList, "getSlgPubList");
		on(this::saveComment, "saveSloganComment");
		on(this::comments, "sloganComments", "sloganCommentsMore");
		on(this::delComment, "delSlgComment");
		on(this::follow, "addFollower");
		on(this::unfollow, "cancelFollower");
		on(this::fans, "getFansList");
		on(this::followList, "getFollowList");
		on(this::writeMessage, "writeAMessage");
		on(this::conversations, "getAllMessUserList");
		on(this::conversation, "getAllMessList");
		on(this::sysNotices, "getSysNoticeList");
		on(this::pushNotices, "getPushNoticeList");
		on(this::newNotice, "fetchNewNotice");
		on(this::newPushNotice, "fetchNewPushNotice");
		on(this::clientRun, "clientRun");
		on(this::getUpdate, "getUpdate");
		on(this::feedback, "sendFeedBack");
		on(this::errorLog, "errorLog");
	}

	void on(H h, String... names) {
		for (String n : names)
			handlers.put(n, h);
	}

	/** Runs one call and answers the envelope {code, message, result}. */
	synchronized JSONObject call(String name, Map<String, String> query, String data) {
		q = query;
		gid = num(query.get("globalUserId"));
		me = gid > 0 ? st.user(gid) : null;
		try {
			H h = handlers.get(name);
			deny(h == null, 1, "未知接口 " + name);
			d = data == null || data.isBlank() ? new JSONObject() : new JSONObject(data);
			Out out = h.run();
			return envelope(0, out.msg(), out.result());
		} catch (Fail f) {
			return envelope(f.code, f.getMessage(), f.result);
		} catch (JSONException e) {
			return envelope(1, "请求数据格式错误", null);
		} catch (Exception e) {
			e.printStackTrace();
			return envelope(3, "服务器内部错误", null);
		}
	}

	static JSONObject envelope(int code, String msg, JSONObject result) {
		return o("code", code, "message", msg, "result", result);
	}

	// ---- request helpers

	static Fail fail(int code, String msg) {
		return new Fail(code, msg, null);
	}

	/** Refuses the request with code and message when cond holds. */
	static void deny(boolean cond, int code, String msg) {
		if (cond)
			throw fail(code, msg);
	}

	static Out ok(String msg, JSONObject result) {
		return new Out(msg, result);
	}

	static int num(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String str(JSONObject j, String k) {
		return j.isNull(k) ? "" : j.optString(k).trim();
	}

	String str(String k) {
		return str(d, k);
	}

	/** An object field, also when it arrives as a JSON string; {} when absent. */
	JSONObject obj(String k) throws JSONException {
		Object v = d.opt(k);
		return v instanceof JSONObject j ? j : v instanceof String s && s.trim().startsWith("{") ? new JSONObject(s) : new JSONObject();
	}

	JSONObject actor() {
		deny(me == null, 2, "请先登录");
		return me;
	}

	/** The acting user, who must be the one the request names. */
	JSONObject own(int userId) {
		actor();
		deny(userId != gid, 2, "无权操作其他用户的数据");
		return me;
	}

	/** Offset paging: lastId = items already delivered, 10 per page. */
	JSONObject page(List<JSONObject> rows, Function<JSONObject, JSONObject> shape) {
		int from = Math.max(0, d.optInt("lastId")), to = Math.max(from, Math.min(rows.size(), from + PAGE));
		JSONArray list = new JSONArray();
		for (int i = from; i < to; i++)
			list.put(shape.apply(rows.get(i)));
		return o("listData", list, "lastId", to, "more", to < rows.size());
	}

	static String key() {
		byte[] b = new byte[16];
		RND.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	/** Tolerant base64 image (newlines, URL-safe alphabet); PNG, JPEG or GIF only. */
	static byte[] image(String b64) {
		try {
			byte[] b = Base64.getDecoder().decode(b64.replaceAll("[\\s=]", "").replace('-', '+').replace('_', '/'));
			if (b.length > 3 && (b[0] == (byte) 0x89 && b[1] == 'P' || b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 || b[0] == 'G' && b[1] == 'I'))
				return b;
		} catch (IllegalArgumentException e) {
			// falls through to the refusal
		}
		throw fail(1, "图片格式不正确");
	}

	/** Logs in u: a fresh secretKey per session. */
	Out session(JSONObject u, String msg) {
		with(u, "secretKey", key());
		return ok(msg, st.userFull(u, u.optInt("id")));
	}

	JSONObject byName(String name) {
		return st.first("users", u -> u.optString("userName").equalsIgnoreCase(name));
	}

	JSONObject byEmail(String email) {
		return email.isEmpty() ? null : st.first("users", u -> u.optString("email").equalsIgnoreCase(email));
	}

	JSONObject bank(int userId) {
		return st.first("banks", b -> b.optInt("userId") == userId);
	}

	JSONObject binding(int type, String snsUserId) {
		return st.first("sns", s -> s.optInt("type") == type && s.optString("snsUserId").equals(snsUserId));
	}

	// ---- account and session

	Out reg() throws JSONException {
		String name = str("userName"), pwd = str("password"), email = str("email");
		deny(name.isEmpty(), 1, "用户名不能为空");
		deny(pwd.isEmpty(), 1, "密码不能为空");
		deny(byName(name) != null, 1, "用户名已被注册");
		deny(byEmail(email) != null, 1, "邮箱已被注册");
		// snsToken: {type,oauthToken,...} or {platformType,openId,...}, as object, JSON text or a bare token
		JSONObject t = obj("snsToken");
		String tok = t.length() > 0 ? str(t, t.has("oauthToken") ? "oauthToken" : "openId") : str("snsToken");
		JSONObject p = st.pending.get(tok);
		deny(p != null && binding(p.optInt("type"), tok) != null, 1, "该社交账号已绑定其他用户");
		JSONObject u = st.add("users", o("userName", name, "password", pwd, "email", email, "nickName", name, "myDesc", "",
				"address", "", "avatar", Store.AVATAR, "reserved", 0.0, "deposit", 0.0));
		if (p != null)
			bindSns(u.optInt("id"), p.optInt("type"), tok, p.optString("secret"));
		return session(u, "注册成功");
	}

	Out login() {
		JSONObject u = byName(str("userName"));
		deny(u == null || u.optString("password").isEmpty() || !u.optString("password").equals(str("password")), 1, "用户名或密码错误");
		return session(u, "登录成功");
	}

	Out snsLogin() {
		int type = d.optInt("type");
		String tok = str("oauthToken");
		deny(tok.isEmpty(), 1, "授权信息为空");
		JSONObject b = binding(type, tok);
		if (b == null) {
			st.pending.put(tok, o("type", type, "token", tok, "secret", str("oauthTokenSecret"), "time", System.currentTimeMillis()));
			throw fail(10201, "该社交账号尚未绑定，请先注册");
		}
		return session(st.user(b.optInt("userId")), "登录成功");
	}

	Out getPassword() {
		String email = str("email");
		JSONObject u = byEmail(email);
		deny(u == null, 1, "该邮箱没有注册");
		st.add("mails", o("email", u.optString("email"), "userId", u.optInt("id"), "token", key(), "time", System.currentTimeMillis()));
		return ok("重置密码的邮件已发送到 " + u.optString("email"), null);
	}

	Out user() {
		JSONObject u = st.user(d.optInt("userId", gid));
		deny(u == null, 1, "用户不存在");
		return ok("", st.userFull(u, gid));
	}

	Out updateUser() throws JSONException {
		JSONObject v = obj("userView"), u = own(v.optInt("id", gid));
		int code = d.optInt("updateCode"), id = u.optInt("id");
		boolean profile = (code & 1) != 0, pwd = (code & 8) != 0;
		JSONObject other = byName(str(v, "userName")), mail = byEmail(str(v, "email"));
		// check everything first, then apply
		deny(profile && v.has("userName") && str(v, "userName").isEmpty(), 1, "用户名不能为空");
		deny(profile && v.has("userName") && other != null && other != u, 1, "用户名已被使用");
		deny(profile && v.has("email") && mail != null && mail != u, 1, "邮箱已被使用");
		deny(pwd && !u.optString("password").equals(str(v, "oldPassword")), 1, "原密码不正确");
		deny(pwd && str(v, "password").isEmpty(), 1, "新密码不能为空");
		byte[] pic = (code & 2) != 0 ? image(str(v, "profilePicture")) : null;
		JSONObject bank = (code & 4) != 0 ? bankFrom(v.opt("userAccount")) : null;
		if (profile)
			for (String k : List.of("userName", "nickName", "email", "myDesc"))
				if (v.has(k))
					with(u, k, str(v, k));
		if (pic != null) {
			String path = "/avatar/u" + id + "_" + st.nextId("avatars") + ".jpg";
			st.add("avatars", o("userId", id, "path", path));
			st.images.put(path, pic);
			with(u, "avatar", path);
		}
		if (pwd)
			with(u, "password", str(v, "password"));
		if (bank != null) {
			st.rows("banks").removeIf(b -> b.optInt("userId") == id);
			st.add("banks", bank);
		}
		JSONObject b = bank(id);
		return ok("修改成功", o("updateCode", code, "userView", o("userName", u.optString("userName"), "nickName", u.optString("nickName"),
				"email", u.optString("email"), "myDesc", u.optString("myDesc"), "profilePicture", Store.img(u.optString("avatar")),
				"password", u.optString("password"), "userAccount", b == null ? null : st.bank(b))));
	}

	/** The user's bank account merged with what was sent (an object, or a bare account number). */
	JSONObject bankFrom(Object a) throws JSONException {
		JSONObject in = a instanceof JSONObject j ? j : a instanceof String s && s.startsWith("{") ? new JSONObject(s)
				: o("accountNo", a == null ? "" : String.valueOf(a));
		JSONObject old = bank(gid);
		JSONObject b = o("userId", gid, "accountType", "1", "bankNo", "");
		for (String k : List.of("accountName", "userIdNo", "accountType", "accountNo", "bankNo", "tel"))
			with(b, k, in.has(k) ? str(in, k) : old != null ? old.optString(k) : b.optString(k));
		String type = String.valueOf(num(b.optString("accountType"))), no = b.optString("bankNo");
		deny(!type.equals("1") && !type.equals("2"), 1, "账户类型不正确");
		deny(type.equals("2") && !BANKS.contains(no), 1, "请选择开户银行");
		deny(b.optString("accountNo").isEmpty(), 1, "账号不能为空");
		return with(b, "accountType", type, "bankNo", no.matches("\\d*") ? no : "");
	}

	JSONObject bindSns(int userId, int type, String tok, String secret) {
		JSONObject old = binding(type, tok);
		deny(old != null && old.optInt("userId") != userId, 1, "该社交账号已绑定其他用户");
		st.rows("sns").removeIf(s -> s.optInt("userId") == userId && s.optInt("type") == type);
		st.pending.remove(tok);
		String nick = st.snsNames.getOrDefault(tok, Store.SNS.get(type) + "用户" + tok.substring(Math.max(0, tok.length() - 4)));
		return st.add("sns", o("userId", userId, "type", type, "snsUserId", tok, "secret", secret, "nick", nick, "name", nick,
				"head", "/sns/" + type + ".png", "url", PROFILE.get(type) + tok));
	}

	Out bind() {
		own(d.optInt("userId", gid));
		int type = d.optInt("type");
		deny(!Store.SNS.containsKey(type), 1, "不支持的社交平台");
		deny(str("oauthToken").isEmpty(), 1, "授权信息为空");
		return ok("绑定成功", st.sns(bindSns(gid, type, str("oauthToken"), str("oauthTokenSecret"))));
	}

	Out unbind() {
		own(d.optInt("userId", gid));
		int type = d.optInt("type");
		String sid = str("snsUserId");
		Predicate<JSONObject> p = s -> s.optInt("userId") == gid && s.optInt("type") == type && (sid.isEmpty() || s.optString("snsUserId").equals(sid));
		deny(!st.rows("sns").removeIf(p), 1, "没有绑定该社交账号");
		return ok("已解除绑定", null);
	}

	// ---- money

	Out account() {
		own(d.optInt("userId", gid));
		JSONObject b = bank(gid);
		return ok("", o("isSetAccount", b != null, "userAccount", b == null ? o("userId", gid) : st.bank(b)));
	}

	Out withdraw() {
		JSONObject u = own(d.optInt("userId", gid));
		double cash = d.optDouble("applyCash", 0);
		JSONObject b = bank(gid);
		deny(b == null, 1, "请先设置提现账户");
		deny(!(cash >= 50) || cash % 50 != 0, 1, "提现金额须为50元的整数倍");
		deny(cash > u.optDouble("deposit"), 1, "可提现余额不足");
		double reserved = u.optDouble("reserved") - cash, deposit = u.optDouble("deposit") - cash;
		with(u, "reserved", reserved, "deposit", deposit);
		st.add("withdrawals", o("userId", gid, "applyCash", cash, "deductFee", 0.0, "confirmCash", 0.0, "accountNo", b.optString("accountNo"),
				"status", 1, "applyDate", System.currentTimeMillis(), "confirmDate", 0));
		return ok("提现申请已提交，金额 " + money(cash) + " 元", o("reserved", reserved, "deposit", deposit, "applyCash", cash));
	}

	/** Rows of the acting user whose time (ms from field) lies in [startTime, endTime]. */
	List<JSONObject> mine(String table, Function<JSONObject, Long> time, Comparator<JSONObject> order) {
		own(d.optInt("userId", gid));
		long from = d.optLong("startTime", 0), to = d.optLong("endTime", Long.MAX_VALUE);
		return st.list(table, r -> r.optInt("userId") == gid && time.apply(r) >= from && time.apply(r) <= to, order);
	}

	Out income() {
		Function<JSONObject, Long> day = r -> LocalDate.parse(r.optString("date")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return ok("", page(mine("stats", day, Comparator.comparing((JSONObject r) -> r.optString("date")).reversed()), st::stat));
	}

	Out convert() {
		return ok("", page(mine("withdrawals", r -> r.optLong("applyDate"), desc("applyDate").thenComparing(desc("id"))), st::withdrawal));
	}

	Out incomeMasters() {
		Map<Integer, Double> sum = new HashMap<>();
		st.rows("stats").forEach(s -> sum.merge(s.optInt("userId"), s.optDouble("earnings"), Double::sum));
		List<JSONObject> users = st.list("users", u -> sum.getOrDefault(u.optInt("id"), 0.0) > 0,
				Comparator.comparingDouble((JSONObject u) -> sum.get(u.optInt("id"))).reversed());
		return ok("", page(users, u -> o("earnings", money(sum.get(u.optInt("id"))), "user", st.summary(u))));
	}

	// ---- ads

	Out adSpace() {
		JSONArray a = new JSONArray();
		st.rows("banners").forEach(b -> a.put(st.banner(b)));
		return ok("", o("adSpaceList", a));
	}

	Out ads() {
		int order = d.optInt("order_type");
		Comparator<JSONObject> c = order == 1 ? NEWEST : desc(order == 2 ? "price" : "weight").thenComparing(desc("id"));
		return ok("", page(st.list("ads", a -> true, c), st::ad));
	}

	// ---- slogans and publishing

	Out slogans() {
		int type = d.optInt("sloganType"), ad = d.optInt("adId"), uid = d.optInt("userId");
		List<JSONObject> rows = switch (type) {
		case 4 -> st.list("slogans", s -> s.optInt("adId") == ad, Comparator.comparingInt((JSONObject s) -> st.count("pubs", "sloganId", s.optInt("id"))
				+ st.count("comments", "sloganId", s.optInt("id")) + s.optInt("uv")).reversed().thenComparing(NEWEST));
		case 1 -> st.list("slogans", s -> s.optInt("adId") == ad, NEWEST);
		case 2 -> st.list("slogans", s -> s.optInt("userId") == uid, NEWEST);
		case 3 -> st.list("slogans", s -> st.first("pubs", p -> p.optInt("userId") == uid && p.optInt("sloganId") == s.optInt("id")) != null, NEWEST);
		default -> List.of();
		};
		return ok("", page(rows, st::post));
	}

	/** The acting user's SNS accounts named by a comma-joined list of snsUserIds. */
	List<JSONObject> accounts(String ids) {
		List<JSONObject> l = new ArrayList<>();
		for (String id : ids.split(",")) {
			if (id.isBlank())
				continue;
			JSONObject s = st.first("sns", x -> x.optInt("userId") == gid && x.optString("snsUserId").equals(id.trim()));
			deny(s == null, 1, "没有绑定该社交账号：" + id.trim());
			l.add(s);
		}
		return l;
	}

	/** One publish record per account (at sendTime when delayed); counts as impressions of today. */
	int publish(JSONObject slogan, List<JSONObject> accounts, int sendType, long sendTime) {
		long now = System.currentTimeMillis(), at = sendType == 10 && sendTime > now ? sendTime : now;
		for (JSONObject a : accounts)
			st.add("pubs", o("sloganId", slogan.optInt("id"), "adId", slogan.optInt("adId"), "userId", gid, "snsType", a.optInt("type"),
					"snsUserId", a.optString("snsUserId"), "sendType", sendType, "time", at));
		inc(st.today(gid), "imp", accounts.size());
		return accounts.size();
	}

	Out saveSlogan() throws JSONException {
		JSONObject s = obj("slogan");
		own(s.optInt("userId", gid));
		JSONObject ad = st.byId("ads", s.optInt("adId"));
		String text = str(s, "content");
		deny(ad == null, 1, "广告不存在");
		deny(ad.optInt("status") != 2, 1, "该广告暂停征集广告语");
		deny(text.isEmpty(), 1, "广告语内容不能为空");
		JSONObject dup = st.first("slogans", x -> x.optInt("adId") == ad.optInt("id") && x.optString("content").equals(text));
		if (dup != null)
			throw new Fail(10101, "已有相同的广告语", o("slogan", st.post(dup)));
		List<JSONObject> acc = accounts(str("snsTypes"));
		int src = s.optInt("imageSource", 5), id = st.nextId("slogans");
		String im = str("sloganImg"), path = "";
		if (im.isEmpty() || src != 1 && src != 2 && src != 3)
			src = 5;
		else if (src == 2 && !st.images.containsKey(path = Store.unimg(im)))
			throw fail(1, "图片不存在");
		else if (src != 2)
			st.images.put(path = "/slogan/" + id + ".jpg", image(im));
		JSONObject row = st.add("slogans", o("id", id, "adId", ad.optInt("id"), "userId", gid, "content", text, "imageSource", src,
				"image", path, "time", System.currentTimeMillis(), "uv", 0));
		inc(st.today(gid), "sloganNum", 1);
		int n = publish(row, acc, d.optInt("sendType"), d.optLong("sendTime"));
		return ok(n > 0 ? "发表成功，已发布到 " + n + " 个社交账号" : "发表成功", o("slogan", st.post(row)));
	}

	Out publish() throws JSONException {
		JSONObject job = obj("publishJob");
		own(job.optInt("userId", gid));
		JSONObject s = st.byId("slogans", job.optInt("sloganId"));
		deny(s == null, 1, "广告语不存在");
		List<JSONObject> acc = accounts(str(job, "snsTypes"));
		deny(acc.isEmpty(), 1, "请选择要发布的社交账号");
		boolean later = d.optInt("sendType") == 10 && d.optLong("sendTime") > System.currentTimeMillis();
		int n = publish(s, acc, d.optInt("sendType"), d.optLong("sendTime"));
		return ok((later ? "已定时发布到 " : "已发布到 ") + n + " 个社交账号", o("publishNum", st.count("pubs", "sloganId", s.optInt("id"))));
	}

	Out delSlogan() {
		own(d.optInt("userId", gid));
		int id = d.optInt("sloganId");
		JSONObject s = st.byId("slogans", id);
		deny(s == null, 1, "广告语不存在");
		deny(s.optInt("userId") != gid, 2, "只能删除自己的广告语");
		st.rows("slogans").remove(s);
		st.rows("comments").removeIf(c -> c.optInt("sloganId") == id);
		st.rows("pubs").removeIf(p -> p.optInt("sloganId") == id);
		return ok("删除成功", null);
	}

	Out pubList() {
		int id = d.optInt("sloganId");
		return ok("", page(st.list("pubs", p -> p.optInt("sloganId") == id, NEWEST), st::pub));
	}

	// ---- comments

	Out saveComment() throws JSONException {
		actor();
		JSONObject s = st.byId("slogans", obj("slogan").optInt("id"));
		deny(s == null, 1, "广告语不存在");
		deny(str("content").isEmpty(), 1, "评论内容不能为空");
		JSONObject c = st.add("comments", o("sloganId", s.optInt("id"), "userId", gid, "content", str("content"), "time", System.currentTimeMillis()));
		return ok("评论成功", st.comment(c));
	}

	Out comments() {
		int sid = d.optInt("sloganId"), uid = d.optInt("userId");
		Predicate<JSONObject> p = d.optInt("commentType") == 2 ? c -> c.optInt("userId") == uid : c -> c.optInt("sloganId") == sid;
		return ok("", page(st.list("comments", p, NEWEST), st::comment));
	}

	Out delComment() {
		own(d.optInt("userId", gid));
		JSONObject c = st.byId("comments", d.optInt("commentId"));
		deny(c == null, 1, "评论不存在");
		JSONObject s = st.byId("slogans", c.optInt("sloganId"));
		deny(c.optInt("userId") != gid && (s == null || s.optInt("userId") != gid), 2, "无权删除该评论");
		st.rows("comments").remove(c);
		return ok("删除成功", null);
	}

	// ---- follows

	Out follow() {
		own(d.optInt("userId", gid));
		int to = d.optInt("followerId");
		deny(st.user(to) == null, 1, "用户不存在");
		deny(to == gid, 1, "不能关注自己");
		deny(st.follows(gid, to), 1, "已经关注过了");
		st.add("follows", o("userId", gid, "targetId", to, "time", System.currentTimeMillis(), "seen", false));
		return ok("关注成功", null);
	}

	Out unfollow() {
		own(d.optInt("userId", gid));
		int to = d.optInt("followerId");
		deny(!st.rows("follows").removeIf(f -> f.optInt("userId") == gid && f.optInt("targetId") == to), 1, "没有关注该用户");
		return ok("已取消关注", null);
	}

	Out fans() {
		int uid = d.optInt("userId", gid);
		JSONObject p = page(st.list("follows", f -> f.optInt("targetId") == uid, NEWEST), f -> o("user", st.summary(st.user(f.optInt("userId")))));
		if (uid == gid)
			st.rows("follows").stream().filter(f -> f.optInt("targetId") == uid).forEach(f -> with(f, "seen", true));
		return ok("", p);
	}

	Out followList() {
		int uid = d.optInt("userId", gid);
		return ok("", page(st.list("follows", f -> f.optInt("userId") == uid, NEWEST), f -> o("user", st.summary(st.user(f.optInt("targetId"))))));
	}

	// ---- private messages

	Out writeMessage() {
		actor();
		int to = d.optInt("receiverId");
		deny(st.user(to) == null, 1, "收信人不存在");
		deny(to == gid, 1, "不能给自己发私信");
		deny(str("content").isEmpty(), 1, "私信内容不能为空");
		JSONObject m = st.add("messages", o("senderId", gid, "receiverId", to, "content", str("content"), "time", System.currentTimeMillis(), "isRead", 0));
		return ok("发送成功", st.message(m));
	}

	static int other(JSONObject m, int me) {
		return m.optInt("senderId") == me ? m.optInt("receiverId") : m.optInt("senderId");
	}

	Out conversations() {
		actor();
		Map<Integer, List<JSONObject>> by = new LinkedHashMap<>();
		st.list("messages", m -> m.optInt("senderId") == gid || m.optInt("receiverId") == gid, NEWEST)
				.forEach(m -> by.computeIfAbsent(other(m, gid), k -> new ArrayList<>()).add(m));
		List<JSONObject> rows = new ArrayList<>();
		by.forEach((who, l) -> rows.add(o("messCount", l.size(), "unReadeCount", l.stream().filter(m -> m.optInt("receiverId") == gid && m.optInt("isRead") == 0).count(),
				"messageUser", st.summary(st.user(who)), "lastMessage", st.message(l.get(0)))));
		return ok("", page(rows, r -> r));
	}

	Out conversation() {
		actor();
		int f = d.optInt("fId");
		List<JSONObject> l = st.list("messages", m -> other(m, gid) == f && (m.optInt("senderId") == gid || m.optInt("receiverId") == gid), NEWEST.reversed());
		JSONObject p = page(l, st::message);
		l.stream().filter(m -> m.optInt("receiverId") == gid).forEach(m -> with(m, "isRead", 1));
		return ok("", p);
	}

	// ---- notices and polling

	Out sysNotices() {
		if (me == null)
			return ok("", page(List.of(), r -> r));
		List<JSONObject> l = st.list("notices", n -> Store.noticeFor(n, gid), NEWEST);
		JSONObject p = page(l, n -> st.notice(n, gid));
		if (d.optInt("lastId") == 0)
			l.stream().filter(n -> !Store.readBy(n, gid)).forEach(n -> {
				JSONArray r = n.optJSONArray("readBy");
				with(n, "readBy", (r == null ? new JSONArray() : r).put(gid));
			});
		return ok("", p);
	}

	Out pushNotices() {
		int type = d.optInt("type");
		long since = d.optLong("currentTime");
		List<JSONObject> l = st.list("pushes", n -> type != 1 && type != 2 || n.optInt("type") == type, NEWEST);
		return ok("", page(l, n -> o("id", n.optInt("id"), "title", n.optString("title"), "content", n.optString("content"),
				"availableTimeDesc", Store.fmt(n.optLong("time")), "isNew", n.optLong("time") > since ? 1 : 0)));
	}

	Out newNotice() {
		int sys = 0, fans = 0, mail = 0;
		if (me != null) {
			sys = (int) st.rows("notices").stream().filter(n -> Store.noticeFor(n, gid) && !Store.readBy(n, gid)).count();
			fans = (int) st.rows("follows").stream().filter(f -> f.optInt("targetId") == gid && !f.optBoolean("seen")).count();
			mail = (int) st.rows("messages").stream().filter(m -> m.optInt("receiverId") == gid && m.optInt("isRead") == 0).count();
		}
		return ok("", o("sumCount", sys + fans + mail, "noticeStatList", new JSONArray(List.of(o("noticeType", 1, "count", sys),
				o("noticeType", 2, "count", fans), o("noticeType", 3, "count", mail)))));
	}

	Out newPushNotice() {
		JSONArray in = d.optJSONArray("notification"), out = new JSONArray();
		for (int type : new int[] { 1, 2 }) {
			long since = 0;
			for (int i = 0; in != null && i < in.length(); i++)
				if (in.optJSONObject(i) != null && in.optJSONObject(i).optInt("type") == type)
					since = in.optJSONObject(i).optLong("currentTime");
			long s = since;
			List<JSONObject> l = st.list("pushes", n -> n.optInt("type") == type && n.optLong("time") > s, NEWEST);
			out.put(o("type", type, "count", l.size(), "currentTime", l.isEmpty() ? since : l.get(0).optLong("time")));
		}
		return ok("", o("notification", out));
	}

	// ---- app lifecycle

	Out clientRun() {
		long now = System.currentTimeMillis();
		st.add("runs", o("time", now, "userId", gid, "params", new JSONObject(q)));
		return ok("", o("serverTime", now));
	}

	Out getUpdate() {
		int vc = d.has("versionCode") ? d.optInt("versionCode") : num(q.getOrDefault("versionCode", ""));
		if (st.first("releases", r -> r.optInt("versionCode") == vc) == null)
			return ok("当前版本非正常发布版本", null);
		List<JSONObject> newer = st.list("releases", r -> r.optInt("versionCode") > vc, desc("versionCode"));
		if (newer.isEmpty())
			return ok("已是最新版本", o("code", 0));
		JSONObject n = newer.get(0);
		boolean forced = newer.stream().anyMatch(r -> r.optBoolean("forced"));
		return ok("发现新版本 " + n.optString("versionName"), o("code", forced ? 2 : 1, "versionName", n.optString("versionName"),
				"message", n.optString("message"), "downLoadUrl", "http://www.shop.example/download/" + n.optString("apk")));
	}

	Out feedback() {
		deny(str("message").isEmpty(), 1, "反馈内容不能为空");
		st.add("feedback", o("userId", gid, "message", str("message"), "params", str("params"), "time", System.currentTimeMillis()));
		return ok("感谢您的反馈！", null);
	}

	Out errorLog() {
		st.add("errors", o("userId", gid, "errorInfo", str("errorInfo"), "mobileInfo", str("mobileInfo"), "time", System.currentTimeMillis()));
		return ok("", null);
	}
}
