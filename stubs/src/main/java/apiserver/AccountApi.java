package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The account part (sign-up, sign-in, profile, follows, tasks, wallet) of the {@link ApiServer} replacement.
 *
 * Users are the store's "users" (the account fields that the app's AccountInformation reads, the
 * password kept as "password" and never answered, points as "integral" and "gold", the balance as
 * "money"). Sign-ins on a device are kept in "device_logins", SMS codes in "sms_codes" (the code is
 * the "sms" object's code where the data names one, else a random one; each SMS is printed as the
 * gateway would send it), points earned in "task_log", follows in "follows" (user_id follows
 * follow_uid), blacklists in "blacklist".
 *
 * The account module (com.velbenix.account.http.HttpClient) reads error "0" with the data, else
 * the msg; the forum host (bbs.forum.example) answers GBK JSONP "( ... )".
 */
final class AccountApi {

	private static final Random RANDOM = new Random();

	private AccountApi() {
	}

	static void register(ApiServer server) {
		Store store = server.store;
		registerSignIn(server, store);
		registerForum(server, store);
	}

	// ---- sign-up, sign-in, the account's details ----

	private static void registerSignIn(ApiServer server, Store store) {
		server.on("login/mier_login", call -> {
			int type = call.intParam("login_type", 0);
			String name = call.param("login_name").trim();
			JsonObject user;
			if (type == 0 || type == 3) {
				if (name.isEmpty() || call.param("login_pwd").isEmpty()) {
					return NewsApi.error(1, "请输入账号和密码");
				}
				user = byLoginName(store, name);
				if (user == null) {
					return NewsApi.error(1, "账号不存在");
				}
				if (!call.param("login_pwd").equals(Store.text(user, "password"))) {
					return NewsApi.error(1, "密码错误");
				}
			} else {
				// QQ (1), Weibo (2), WeChat (4): the platform's open id; a first sign-in makes the account.
				if (name.isEmpty()) {
					return NewsApi.error(1, "授权失败");
				}
				user = store.find("users", "open_id", name);
				if (user == null) {
					user = newUser(store, "", String.valueOf(type), call.param("th_account_nickname"));
					user.addProperty("open_id", name);
					user.addProperty("avatar_url", call.param("th_avatar_url"));
					user.addProperty("username_status", "0");
				}
			}
			return NewsApi.ok(signedIn(store, call, user));
		});
		server.on("register/mier_register", call -> {
			String phone = call.param("reg_phone_number").trim();
			if (!isPhone(phone)) {
				return NewsApi.error(1, "请输入正确的手机号");
			}
			if (call.param("verifycode").isEmpty() && call.param("reg_login_pwd").isEmpty()) {
				if (byLoginName(store, phone) != null) {
					return NewsApi.error(1, "该手机号已注册");
				}
				sendCode(store, phone);
				JsonObject answer = NewsApi.ok(new JsonObject());
				answer.addProperty("code", "200201");
				return answer;
			}
			if (!codeMatches(store, phone, call.param("verifycode"))) {
				return NewsApi.error(1, "验证码错误");
			}
			if (call.param("reg_login_pwd").length() < 6) {
				return NewsApi.error(1, "密码不能少于6位");
			}
			if (byLoginName(store, phone) != null) {
				return NewsApi.error(1, "该手机号已注册");
			}
			JsonObject user = newUser(store, phone, "0", phone);
			user.addProperty("password", call.param("reg_login_pwd"));
			return NewsApi.ok(signedIn(store, call, user));
		});
		// The accounts signed in on this device, newest first (LoginHistoryActivity).
		server.on("login/device_login_user", call -> {
			JsonArray accounts = new JsonArray();
			List<JsonObject> logins = store.where("device_logins", "device_uuid", call.param("device_uuid"));
			logins.sort((a, b) -> Long.compare(b.get("last_login_time").getAsLong(), a.get("last_login_time").getAsLong()));
			for (JsonObject login : logins) {
				JsonObject user = store.find("users", "user_id", Store.text(login, "user_id"));
				if (user != null) {
					JsonObject account = account(user);
					account.add("last_login_time", login.get("last_login_time"));
					accounts.add(account);
				}
			}
			return NewsApi.ok(accounts);
		});
		// Sign-in by a history account: only one that signed in on this device before.
		server.on("user/get_userinfo", call -> {
			JsonObject user = store.find("users", "user_id", call.param("user_id"));
			if (user == null || store.where("device_logins", l -> Store.text(l, "user_id").equals(call.param("user_id"))
					&& Store.text(l, "device_uuid").equals(call.param("device_uuid"))).isEmpty()) {
				return NewsApi.error(1, "请重新登录");
			}
			return NewsApi.ok(signedIn(store, call, user));
		});
		server.on("user/mier_acc_detail", call -> {
			JsonObject user = user(store, call);
			return user == null ? NewsApi.error(1, "当前未登录，请登录！") : NewsApi.ok(details(store, user));
		});
		server.on("Ucenter/module", call -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("code", 200);
			answer.add("data", store.object("user_menu"));
			return answer;
		});
	}

	// ---- the forum host: the older sign-in and sign-up (LunchActivity, LoginActivity, MierRegisterActivity) ----

	private static void registerForum(ApiServer server, Store store) {
		ApiServer.Handler logreg = call -> {
			call.charset = "GBK";
			JsonObject answer = new JsonObject();
			String uid = call.param("uid").trim();
			JsonObject user = uid.isEmpty() ? null : byLoginName(store, uid);
			if ("reg".equals(call.param("act"))) {
				if (uid.isEmpty() || user != null || call.param("pwd").length() < 6) {
					answer.addProperty("errcode", 1);
					answer.addProperty("msg", user != null ? "用户名已存在" : "注册失败");
				} else {
					user = newUser(store, "", "5", uid);
					user.addProperty("login_name", uid);
					user.addProperty("password", call.param("pwd"));
					answer.addProperty("errcode", 0);
					answer.addProperty("uid", Store.text(user, "user_id"));
				}
			} else if (user == null || !call.param("pwd").equals(Store.text(user, "password"))) {
				answer.addProperty("errcode", 1);
				answer.addProperty("msg", user == null ? "账号不存在" : "密码错误");
			} else {
				answer.addProperty("errcode", 0);
				forumUser(answer, user);
			}
			return "(" + answer + ")";
		};
		server.on("bbs.forum.example/api/logreg_json.php", logreg);
		server.on("bbs.news-forum.example/api/logreg_json.php", logreg);
		// type 1 (QQ) and 2 (Weibo): the platform's uid, the account made on first use; type 3: uid and password.
		server.on("bbs.forum.example/api/quick_login.php", call -> {
			call.charset = "GBK";
			JsonObject answer = new JsonObject();
			String type = call.param("type");
			String uid = call.param("uid").trim();
			JsonObject user;
			if ("3".equals(type)) {
				user = byLoginName(store, uid);
				if (user != null && !call.param("pwd").equals(Store.text(user, "password"))) {
					user = null;
				}
			} else {
				user = uid.isEmpty() ? null : store.find("users", "open_id", uid);
				if (user == null && !uid.isEmpty()) {
					user = newUser(store, "", type, call.param("username"));
					user.addProperty("open_id", uid);
					user.addProperty("avatar_url", call.param("image"));
				}
			}
			answer.addProperty("success", user != null);
			if (user != null) {
				forumUser(answer, user);
				answer.addProperty("login_score", loginReward(store, user).get("score").getAsInt());
			}
			return "(" + answer + ")";
		});
	}

	private static void forumUser(JsonObject answer, JsonObject user) {
		answer.addProperty("uid", Integer.parseInt(Store.text(user, "user_id")));
		answer.addProperty("username", Store.text(user, "login_name").isEmpty() ? Store.text(user, "nick_name") : Store.text(user, "login_name"));
		answer.addProperty("image", Store.text(user, "avatar_url"));
		answer.addProperty("mobile", Store.text(user, "phone_number"));
		answer.addProperty("email", Store.text(user, "email"));
		answer.addProperty("exp", Store.text(user, "integral"));
		String session = Integer.toHexString((Store.text(user, "user_id") + Store.text(user, "password")).hashCode());
		answer.addProperty("cookieValue", Store.text(user, "user_id"));
		answer.addProperty("cookievaluepass", Store.text(user, "user_id"));
		answer.addProperty("cookieSession", session);
	}

	// ---- users ----

	static JsonObject user(Store store, Call call) {
		String id = call.param("user_id");
		return id.isEmpty() || "0".equals(id) ? null : store.find("users", "user_id", id);
	}

	static JsonObject byLoginName(Store store, String name) {
		for (JsonObject user : store.list("users")) {
			if (name.equals(Store.text(user, "login_name")) || name.equals(Store.text(user, "phone_number"))) {
				return user;
			}
		}
		return null;
	}

	private static JsonObject newUser(Store store, String phone, String type, String nickname) {
		JsonObject user = new JsonObject();
		long max = 1000;
		for (JsonObject other : store.list("users")) {
			try {
				max = Math.max(max, Long.parseLong(Store.text(other, "user_id")));
			} catch (NumberFormatException ignored) {
			}
		}
		user.addProperty("user_id", String.valueOf(max + 1));
		user.addProperty("master_user_id", "0");
		user.addProperty("login_name", phone);
		user.addProperty("phone_number", phone);
		user.addProperty("nick_name", nickname.isEmpty() ? "用户" + (max + 1) : nickname);
		user.addProperty("avatar_url", "");
		user.addProperty("reg_time", today());
		user.addProperty("login_type", type);
		user.addProperty("open_id", "");
		user.addProperty("username_status", phone.isEmpty() ? "0" : "1");
		user.addProperty("integral", "0");
		user.addProperty("gold", "0");
		user.addProperty("money", "0.00");
		user.addProperty("vip", "0");
		return store.add("users", null, user);
	}

	/** The fields of an account that the app's AccountInformation reads (no password). */
	static JsonObject account(JsonObject user) {
		JsonObject account = new JsonObject();
		for (String field : new String[] { "user_id", "master_user_id", "login_name", "phone_number", "nick_name",
				"avatar_url", "reg_time", "login_type", "open_id" }) {
			account.addProperty(field, Store.text(user, field));
		}
		return account;
	}

	/** Records the sign-in on the caller's device, gives the day's sign-in points, and answers the account. */
	private static JsonObject signedIn(Store store, Call call, JsonObject user) {
		String device = call.param("device_uuid");
		JsonObject login = null;
		for (JsonObject l : store.where("device_logins", "device_uuid", device)) {
			if (Store.text(l, "user_id").equals(Store.text(user, "user_id"))) {
				login = l;
			}
		}
		if (login == null) {
			login = new JsonObject();
			login.addProperty("device_uuid", device);
			login.addProperty("user_id", Store.text(user, "user_id"));
			store.add("device_logins", null, login);
		}
		login.addProperty("last_login_time", System.currentTimeMillis() / 1000);
		loginReward(store, user);
		return account(user);
	}

	/** The account's details that the app's MoreInfo reads: rank, points, sign-in days, fans, the day's tasks. */
	static JsonObject details(Store store, JsonObject user) {
		String id = Store.text(user, "user_id");
		JsonObject more = new JsonObject();
		int integral = intOf(user, "integral");
		int level = level(store, integral);
		more.addProperty("level", String.valueOf(level));
		more.addProperty("integral", String.valueOf(integral));
		more.addProperty("gold", String.valueOf(intOf(user, "gold")));
		more.addProperty("all_income", Store.text(user, "money").isEmpty() ? "0.00" : Store.text(user, "money"));
		more.addProperty("military_time", Store.text(user, "reg_time"));
		int shown = user.has("shown_level") ? user.get("shown_level").getAsInt() : level;
		more.addProperty("level_upgrade", level > shown ? "1" : "0");
		user.addProperty("shown_level", level);
		more.add("sign_date", signDates(store, id));
		more.addProperty("sign_in", signedToday(store, id) ? "1" : "0");
		more.addProperty("keep_sign_in_day", String.valueOf(keepDays(store, id)));
		more.addProperty("fans", String.valueOf(store.where("follows", "follow_uid", id).size()));
		more.addProperty("username_status", Store.text(user, "username_status").isEmpty() ? "1" : Store.text(user, "username_status"));
		more.addProperty("vip", Store.text(user, "vip").isEmpty() ? "0" : Store.text(user, "vip"));
		more.add("userinfo", account(user));
		JsonObject tasks = new JsonObject();
		String day = today();
		for (String[] task : new String[][] { { "login", "login_score" }, { "read", "read" }, { "thread", "thread" },
				{ "game", "game" }, { "reply", "reply" }, { "nb_reply", "nb_reply" }, { "open", "open_Client" },
				{ "invite", "yaoqing" }, { "share", "share" }, { "wechat", "wechat" } }) {
			int score = 0;
			int gold = 0;
			for (JsonObject log : store.where("task_log", l -> id.equals(Store.text(l, "user_id")) && day.equals(Store.text(l, "date"))
					&& task[0].equals(Store.text(l, "task")))) {
				score += intOf(log, "score");
				gold += intOf(log, "gold");
			}
			tasks.addProperty(task[1], String.valueOf(score));
			if ("login".equals(task[0])) {
				tasks.addProperty("login_gold", String.valueOf(gold));
			}
		}
		more.add("task_info", tasks);
		return more;
	}

	// ---- points ----

	/** The rank grade (1..) that the points reach: the number of the "rank_scores" thresholds at or below them. */
	static int level(Store store, int integral) {
		int level = 0;
		JsonElement scores = store.object("ranks").get("scores");
		if (scores != null) {
			for (JsonElement score : scores.getAsJsonArray()) {
				if (integral >= score.getAsInt()) {
					level++;
				}
			}
		}
		return Math.max(level, 1);
	}

	/** Adds points and gold to the user for a task, kept in the task log with the day. */
	static JsonObject award(Store store, JsonObject user, String task, int score, int gold) {
		user.addProperty("integral", String.valueOf(intOf(user, "integral") + score));
		user.addProperty("gold", String.valueOf(intOf(user, "gold") + gold));
		JsonObject log = new JsonObject();
		log.addProperty("user_id", Store.text(user, "user_id"));
		log.addProperty("task", task);
		log.addProperty("date", today());
		log.addProperty("time", System.currentTimeMillis() / 1000);
		log.addProperty("score", score);
		log.addProperty("gold", gold);
		return store.add("task_log", null, log);
	}

	/** A task's reward (the "tasks" object's score and gold for it), given once a day; null when given already. */
	static JsonObject awardDaily(Store store, JsonObject user, String task) {
		String id = Store.text(user, "user_id");
		String day = today();
		if (!store.where("task_log", l -> id.equals(Store.text(l, "user_id")) && day.equals(Store.text(l, "date"))
				&& task.equals(Store.text(l, "task"))).isEmpty()) {
			return null;
		}
		JsonObject reward = store.object("tasks").getAsJsonObject(task);
		return reward == null ? null : award(store, user, task, intOf(reward, "score"), intOf(reward, "gold"));
	}

	private static JsonObject loginReward(Store store, JsonObject user) {
		JsonObject log = awardDaily(store, user, "login");
		if (log == null) {
			log = new JsonObject();
			log.addProperty("score", 0);
		}
		return log;
	}

	static JsonArray signDates(Store store, String id) {
		JsonArray dates = new JsonArray();
		for (JsonObject log : store.where("task_log", l -> id.equals(Store.text(l, "user_id")) && "sign".equals(Store.text(l, "task")))) {
			dates.add(Store.text(log, "date"));
		}
		return dates;
	}

	static boolean signedToday(Store store, String id) {
		return signDates(store, id).contains(new JsonPrimitive(today()));
	}

	/** The days signed in a row, up to today (or yesterday, when today is not signed yet). */
	static int keepDays(Store store, String id) {
		JsonArray dates = signDates(store, id);
		long day = System.currentTimeMillis();
		if (!dates.contains(new JsonPrimitive(date(day)))) {
			day -= 86400000L;
		}
		int days = 0;
		while (dates.contains(new JsonPrimitive(date(day)))) {
			days++;
			day -= 86400000L;
		}
		return days;
	}

	// ---- SMS codes ----

	/** Makes a code for the phone and "sends" it: printed as the SMS gateway would send it. */
	static void sendCode(Store store, String phone) {
		String code = Store.text(store.object("sms"), "code");
		if (code.isEmpty()) {
			code = String.valueOf(100000 + RANDOM.nextInt(900000));
		}
		for (JsonObject old : store.where("sms_codes", "phone", phone)) {
			store.remove("sms_codes", old);
		}
		JsonObject sms = new JsonObject();
		sms.addProperty("phone", phone);
		sms.addProperty("code", code);
		store.add("sms_codes", null, sms);
		System.out.println("apiserver: SMS to " + phone + ": 验证码 " + code);
	}

	/** Whether the code is the one sent to the phone; a matched code is used up. */
	static boolean codeMatches(Store store, String phone, String code) {
		JsonObject sms = store.find("sms_codes", "phone", phone);
		if (sms == null || code.isEmpty() || !code.equals(Store.text(sms, "code"))) {
			return false;
		}
		store.remove("sms_codes", sms);
		return true;
	}

	static boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	// ---- helpers ----

	static int intOf(JsonObject item, String field) {
		try {
			return (int) Double.parseDouble(Store.text(item, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String today() {
		return date(System.currentTimeMillis());
	}

	static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
	}

	static List<JsonObject> list(JsonArray array) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			items.add(e.getAsJsonObject());
		}
		return items;
	}
}
