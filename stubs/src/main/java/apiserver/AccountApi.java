package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
		registerPassword(server, store);
		registerProfile(server, store);
		registerHomePage(server, store);
		registerLists(server, store);
		registerTasks(server, store);
		registerWallet(server, store);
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
			JsonObject user = newUser(store, phone, "3", phone);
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

	// ---- passwords: reset by SMS code, change, set a login name ----

	private static void registerPassword(ApiServer server, Store store) {
		// Asked with the phone (or the login name) and no code: the code goes to the account's phone.
		server.on("user/mier_resetpass", call -> {
			String name = call.param("mobile").isEmpty() ? call.param("username") : call.param("mobile");
			JsonObject user = byLoginName(store, name.replace("\"", "").trim());
			if (user == null) {
				return NewsApi.error(1, "账号不存在");
			}
			String phone = Store.text(user, "phone_number");
			if (!isPhone(phone)) {
				return NewsApi.error(1, "该账号未绑定手机号");
			}
			if (call.param("verifycode").isEmpty()) {
				sendCode(store, phone);
				JsonObject data = new JsonObject();
				data.addProperty("mobile", phone);
				JsonObject answer = NewsApi.ok(data);
				answer.addProperty("code", "200201");
				return answer;
			}
			if (call.param("password").length() < 6) {
				return NewsApi.error(1, "密码不能少于6位");
			}
			if (!codeMatches(store, phone, call.param("verifycode"))) {
				return NewsApi.error(1, "验证码错误");
			}
			user.addProperty("password", call.param("password"));
			return NewsApi.ok(new JsonObject());
		});
		// The old password and a new one, or a login name and password for an account that has none.
		server.on("User/user_edit", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			String password = call.param("new_password");
			if (password.length() < 6) {
				return NewsApi.error(1, "密码不能少于6位!");
			}
			if (!call.param("new_username").isEmpty()) {
				String name = call.param("new_username").trim();
				if ("1".equals(Store.text(user, "username_status"))) {
					return NewsApi.error(1, "用户名已设置");
				}
				if (byLoginName(store, name) != null) {
					return NewsApi.error(1, "用户名已存在");
				}
				user.addProperty("login_name", name);
				user.addProperty("username_status", "1");
			} else if (!call.param("old_password").equals(Store.text(user, "password"))) {
				return NewsApi.error(1, "原密码错误");
			}
			user.addProperty("password", password);
			return NewsApi.ok(new JsonObject());
		});
	}

	// ---- profile: nickname, avatar, phone, address, ranks ----

	private static void registerProfile(ApiServer server, Store store) {
		server.on("user/edit_nickname", call -> {
			JsonObject user = store.find("users", "user_id", call.param("uid"));
			String nickname = call.param("nickname").trim();
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			if (nickname.isEmpty() || nickname.length() > 16) {
				return NewsApi.error(1, "昵称为1到16个字");
			}
			for (JsonObject other : store.where("users", "nick_name", nickname)) {
				if (other != user) {
					return NewsApi.error(1, "昵称已被使用");
				}
			}
			user.addProperty("nick_name", nickname);
			JsonObject data = new JsonObject();
			data.addProperty("nickname", nickname);
			return NewsApi.ok(data);
		});
		server.on("Avatar/list", call -> NewsApi.ok(Store.array(store.list("avatars"))));
		server.on("avatar/edit_default_avatar", call -> {
			JsonObject user = user(store, call);
			JsonObject avatar = store.find("avatars", "id", call.param("avatar_id"));
			if (user == null || avatar == null) {
				return NewsApi.error(1, "修改失败");
			}
			user.addProperty("avatar_url", Store.text(avatar, "avatarUrl"));
			return NewsApi.ok(null);
		});
		// An uploaded avatar: kept as a file of the store ("uploads"), its address answered as img.
		server.on("/api/edit_img.php", call -> {
			JsonObject user = store.find("users", "user_id", call.param("uid"));
			JsonObject answer = new JsonObject();
			if (user == null || !call.files.containsKey("upavatar")) {
				answer.addProperty("error", "1");
				return answer;
			}
			String img = upload(server, call, "upavatar");
			user.addProperty("avatar_url", img);
			answer.addProperty("error", "0");
			answer.addProperty("img", img);
			return answer;
		});
		server.on("/api/uploads", call -> {
			JsonObject file = store.find("uploads", "id", call.param("f"));
			return file == null ? null : java.util.Base64.getDecoder().decode(Store.text(file, "data"));
		});
		// Bind a phone: without a code, the code is sent to it; with the code and a password, it is bound.
		server.on("user/mier_bindmobile", call -> {
			JsonObject user = user(store, call);
			String phone = call.param("user_mobile").trim();
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			if (!isPhone(phone)) {
				return NewsApi.error(1, "请输入正确的手机号");
			}
			JsonObject owner = byLoginName(store, phone);
			if (owner != null && owner != user) {
				return NewsApi.error(1, "该手机号已绑定其他账号");
			}
			JsonObject answer;
			if (call.param("verifycode").isEmpty()) {
				sendCode(store, phone);
				answer = NewsApi.ok(new JsonObject());
				answer.addProperty("code", "200201");
				return answer;
			}
			if (!codeMatches(store, phone, call.param("verifycode"))) {
				return NewsApi.error(1, "验证码错误");
			}
			user.addProperty("phone_number", phone);
			if (call.param("pwd").length() >= 6) {
				user.addProperty("password", call.param("pwd"));
			}
			answer = NewsApi.ok(account(user));
			answer.addProperty("code", "202200");
			return answer;
		});
		server.on("user/get_address", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			JsonObject data = new JsonObject();
			for (String field : new String[] { "name", "tel", "address" }) {
				data.addProperty(field, Store.text(user.has("address") ? user.getAsJsonObject("address") : new JsonObject(), field));
			}
			return NewsApi.ok(data);
		});
		server.on("user/save_address", call -> {
			JsonObject user = user(store, call);
			if (user == null || call.param("name").trim().isEmpty() || call.param("address").trim().isEmpty()
					|| !isPhone(call.param("tel").trim())) {
				return NewsApi.error(1, "保存失败");
			}
			JsonObject address = new JsonObject();
			for (String field : new String[] { "name", "tel", "address" }) {
				address.addProperty(field, call.param(field).trim());
			}
			user.add("address", address);
			return NewsApi.ok(address);
		});
		server.on("system/rank_list_info", call -> {
			JsonObject data = new JsonObject();
			data.add("data", Store.array(store.list("ranks")));
			data.addProperty("rank_icon_base_url", "");
			return data;
		});
	}

	// ---- home pages: a user's header, follows and fans, the blacklist, reports ----

	private static void registerHomePage(ApiServer server, Store store) {
		server.on("Ucenter/index", call -> {
			JsonObject user = store.find("users", "user_id", call.param("to_uid"));
			if (user == null) {
				return NewsApi.error(1, "用户不存在");
			}
			String id = Store.text(user, "user_id");
			String me = call.param("from_uid");
			JsonObject data = new JsonObject();
			data.addProperty("user_id", id);
			data.addProperty("nickName", Store.text(user, "nick_name"));
			data.addProperty("avatar", Store.text(user, "avatar_url"));
			int level = level(store, intOf(user, "integral"));
			data.addProperty("level", level);
			for (JsonObject rank : store.where("ranks", "rank_grade", String.valueOf(level))) {
				data.addProperty("militaryRank", Store.text(rank, "rank_name"));
			}
			data.addProperty("militaryTime", Store.text(user, "reg_time"));
			data.addProperty("followStatus", followStatus(store, me, id));
			data.addProperty("isBlacklist", blacklisted(store, me, id));
			data.addProperty("backgroundImage", Store.text(user, "background_image"));
			data.addProperty("vip", Store.text(user, "vip"));
			data.addProperty("currentDecorationUrl", "");
			data.addProperty("followersCount", String.valueOf(store.where("follows", "user_id", id).size()));
			data.addProperty("funsCount", String.valueOf(store.where("follows", "follow_uid", id).size()));
			return NewsApi.ok(data);
		});
		server.on("homepage/follow", call -> {
			JsonObject user = user(store, call);
			String to = call.param("follow_id");
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			String me = Store.text(user, "user_id");
			if (me.equals(to) || store.find("users", "user_id", to) == null) {
				return NewsApi.error(1, "不能关注该用户");
			}
			if (blacklisted(store, to, me)) {
				return NewsApi.error(1, "对方已将你加入黑名单");
			}
			if (follow(store, me, to) == null) {
				JsonObject follow = new JsonObject();
				follow.addProperty("user_id", me);
				follow.addProperty("follow_uid", to);
				follow.addProperty("time", System.currentTimeMillis() / 1000);
				store.add("follows", null, follow);
			}
			return NewsApi.ok(null);
		});
		server.on("homepage/cancel_follow", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			JsonObject follow = follow(store, Store.text(user, "user_id"), call.param("follow_id"));
			if (follow == null) {
				return NewsApi.error(1, "尚未关注");
			}
			store.remove("follows", follow);
			return NewsApi.ok(null);
		});
		// The users that to_uid follows (or its fans), newest first, ten a page, with from_uid's follow status to each.
		ApiServer.Handler followList = call -> {
			boolean fans = "get_fans".equals(call.param("action"));
			String id = call.param("to_uid");
			List<JsonObject> follows = fans ? store.where("follows", "follow_uid", id) : store.where("follows", "user_id", id);
			follows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
			JsonArray users = new JsonArray();
			for (JsonObject follow : Store.page(follows, call.intParam("page", 1), NewsApi.PAGE_SIZE)) {
				JsonObject other = store.find("users", "user_id", Store.text(follow, fans ? "user_id" : "follow_uid"));
				if (other != null) {
					JsonObject item = new JsonObject();
					String otherId = Store.text(other, "user_id");
					item.addProperty("userId", otherId);
					item.addProperty("nickName", Store.text(other, "nick_name"));
					item.addProperty("fans", String.valueOf(store.where("follows", "follow_uid", otherId).size()));
					item.addProperty("headIconUrl", Store.text(other, "avatar_url"));
					item.addProperty("followStatus", otherId.equals(call.param("from_uid")) ? 4 : followStatus(store, call.param("from_uid"), otherId));
					item.addProperty("address", Store.text(other, "city"));
					users.add(item);
				}
			}
			JsonObject data = new JsonObject();
			data.add(fans ? "fansList" : "followList", users);
			return NewsApi.ok(data);
		};
		server.on("homepage/get_follow", followList);
		server.on("homepage/get_fans", followList);
		server.on("Ucenter/getBlacklist", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			JsonArray users = new JsonArray();
			for (JsonObject black : Store.page(store.where("blacklist", "user_id", Store.text(user, "user_id")), call.intParam("page", 1), NewsApi.PAGE_SIZE)) {
				JsonObject other = store.find("users", "user_id", Store.text(black, "black_uid"));
				if (other != null) {
					JsonObject item = new JsonObject();
					item.addProperty("user_id", Store.text(other, "user_id"));
					item.addProperty("nickName", Store.text(other, "nick_name"));
					item.addProperty("avatar", Store.text(other, "avatar_url"));
					users.add(item);
				}
			}
			JsonObject answer = NewsApi.ok(users);
			answer.addProperty("error", "0");
			return answer;
		});
		// Adding someone to the blacklist also ends their following of the user.
		server.on("Ucenter/patchBlacklist", call -> {
			JsonObject user = user(store, call);
			String to = call.param("to_uid");
			if (user == null || store.find("users", "user_id", to) == null) {
				return NewsApi.error(1, "操作失败");
			}
			String me = Store.text(user, "user_id");
			JsonObject entry = null;
			for (JsonObject black : store.where("blacklist", "user_id", me)) {
				if (to.equals(Store.text(black, "black_uid"))) {
					entry = black;
				}
			}
			if ("add".equals(call.param("type"))) {
				if (me.equals(to)) {
					return NewsApi.error(1, "不能把自己加入黑名单");
				}
				if (entry == null) {
					entry = new JsonObject();
					entry.addProperty("user_id", me);
					entry.addProperty("black_uid", to);
					store.add("blacklist", null, entry);
				}
				JsonObject follow = follow(store, to, me);
				if (follow != null) {
					store.remove("follows", follow);
				}
			} else if (entry != null) {
				store.remove("blacklist", entry);
			} else {
				return NewsApi.error(1, "不在黑名单中");
			}
			return NewsApi.ok(null);
		});
		server.on("Ucenter/reportUser", call -> {
			JsonObject user = user(store, call);
			if (user == null || store.find("users", "user_id", call.param("to_uid")) == null) {
				return NewsApi.error(1, "举报失败");
			}
			JsonObject report = new JsonObject();
			report.addProperty("user_id", Store.text(user, "user_id"));
			report.addProperty("to_uid", call.param("to_uid"));
			report.addProperty("time", System.currentTimeMillis() / 1000);
			store.add("reports", null, report);
			return NewsApi.ok(null);
		});
		// The user's comments on articles (the news part's "comments"), newest first.
		server.on("homepage/getUpdate", call -> {
			String id = call.param("from_uid");
			JsonObject user = store.find("users", "user_id", id);
			List<JsonObject> comments = store.where("comments", "userId", id);
			comments.sort((a, b) -> Store.text(b, "publishTime").compareTo(Store.text(a, "publishTime")));
			JsonArray items = new JsonArray();
			for (JsonObject comment : Store.page(comments, call.intParam("page", 1), NewsApi.PAGE_SIZE)) {
				JsonObject article = store.find("articles", "id", Store.text(comment, "newsId"));
				JsonObject item = new JsonObject();
				item.addProperty("userId", id);
				item.addProperty("nickName", user == null ? Store.text(comment, "userName") : Store.text(user, "nick_name"));
				item.addProperty("headIconUrl", user == null ? "" : Store.text(user, "avatar_url"));
				item.addProperty("publishTime", Store.text(comment, "publishTime"));
				item.addProperty("comment", Store.text(comment, "content"));
				item.addProperty("arcId", Store.text(comment, "newsId"));
				item.addProperty("arctitle", article == null ? "" : Store.text(article, "title"));
				item.addProperty("commentId", Store.text(comment, "commentId"));
				item.addProperty("pic_type", "0");
				item.addProperty("ischeck", "1");
				items.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("newsUpdate", items);
			return NewsApi.ok(data);
		});
		// Articles the user sent in ("contributions", by user_id), newest first.
		server.on("Contribute/myArticles", call -> {
			String id = call.param("to_uid").isEmpty() ? call.param("user_id") : call.param("to_uid");
			List<JsonObject> articles = store.where("contributions", "user_id", id);
			java.util.Collections.reverse(articles);
			JsonObject data = new JsonObject();
			data.add("myArticlesList", Store.array(Store.page(articles, call.intParam("page", 1), NewsApi.PAGE_SIZE)));
			return NewsApi.ok(data);
		});
		server.on("Ucenter/patchBgImage", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			user.addProperty("background_image", call.param("bgImage").isEmpty() ? call.param("img") : call.param("bgImage"));
			return NewsApi.ok(null);
		});
	}

	/** from's follow status to to: 0 none, 1 following, 2 followed by to, 3 both ways. */
	static int followStatus(Store store, String from, String to) {
		boolean following = follow(store, from, to) != null;
		boolean followed = follow(store, to, from) != null;
		return following ? (followed ? 3 : 1) : (followed ? 2 : 0);
	}

	static JsonObject follow(Store store, String from, String to) {
		for (JsonObject follow : store.where("follows", "user_id", from)) {
			if (to.equals(Store.text(follow, "follow_uid"))) {
				return follow;
			}
		}
		return null;
	}

	static boolean blacklisted(Store store, String owner, String other) {
		return !store.where("blacklist", b -> owner.equals(Store.text(b, "user_id")) && other.equals(Store.text(b, "black_uid"))).isEmpty();
	}

	// ---- my lists: favourites, my threads ----

	private static void registerLists(ApiServer server, Store store) {
		// Add or delete favourites: type 1 articles, 2 forum threads, 3 picture sets; collect_id one or more ids.
		ApiServer.Handler collect = call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			String id = Store.text(user, "user_id");
			String type = call.param("type");
			for (String item : call.param("collect_id").split(",")) {
				if (item.isEmpty()) {
					continue;
				}
				JsonObject old = null;
				for (JsonObject f : store.where("favourites", f -> id.equals(Store.text(f, "user_id")) && type.equals(Store.text(f, "type")))) {
					if (item.equals(Store.text(f, "collect_id"))) {
						old = f;
					}
				}
				if ("delete".equals(call.param("operation"))) {
					if (old != null) {
						store.remove("favourites", old);
					}
				} else if (old == null) {
					JsonObject f = new JsonObject();
					f.addProperty("user_id", id);
					f.addProperty("type", type);
					f.addProperty("collect_id", item);
					f.addProperty("fid", call.param("fid"));
					f.addProperty("time", System.currentTimeMillis());
					store.add("favourites", null, f);
				}
			}
			return NewsApi.ok(null);
		};
		server.on("collect/collect", collect);
		// The favourites of a type, newest first, with the article's (or thread's) fields.
		ApiServer.Handler list = call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			String id = Store.text(user, "user_id");
			String action = call.param("action");
			String type = "index".equals(action) ? "1" : "album".equals(action) ? "3" : "2";
			List<JsonObject> favourites = store.where("favourites", f -> id.equals(Store.text(f, "user_id")) && type.equals(Store.text(f, "type")));
			favourites.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
			int page = call.intParam("page", call.intParam("now_page", 1));
			JsonArray items = new JsonArray();
			for (JsonObject f : Store.page(favourites, page, NewsApi.PAGE_SIZE)) {
				JsonObject source = "2".equals(type) ? store.find("threads", "tid", Store.text(f, "collect_id"))
						: store.find("articles", "id", Store.text(f, "collect_id"));
				JsonObject item = source == null ? new JsonObject() : source.deepCopy();
				item.addProperty("id", Store.text(f, "collect_id"));
				item.addProperty("collectTime", date(f.get("time").getAsLong()));
				item.addProperty("collectStatus", true);
				items.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("news_data", items);
			return NewsApi.ok(data);
		};
		server.on("Collect/index", list);
		server.on("collect/list", list);
		server.on("collect/album", list);
		// A user's forum threads (the community part's "threads", by authorId), newest first.
		server.on("ThreadList/getUserThreads", call -> {
			String id = call.param("to_uid");
			List<JsonObject> threads = store.where("threads", t -> id.equals(Store.text(t, "authorId")));
			java.util.Collections.reverse(threads);
			return NewsApi.ok(Store.array(Store.page(threads, call.intParam("page", 1), NewsApi.PAGE_SIZE)));
		});
	}

	// ---- tasks: the daily sign-in, the day's missions, the adjutant's words, the WeChat follow code ----

	private static void registerTasks(ApiServer server, Store store) {
		// Signing today: points for the day in the run (the run's length, up to 10) and the "tasks" sign gold.
		server.on("user/signin", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			String id = Store.text(user, "user_id");
			if (signedToday(store, id)) {
				return NewsApi.error(1, "今天已经签到过了");
			}
			int before = level(store, intOf(user, "integral"));
			int days = keepDays(store, id) + 1;
			JsonObject reward = store.object("tasks").getAsJsonObject("sign");
			JsonObject log = award(store, user, "sign", Math.min(days, 10), reward == null ? 0 : intOf(reward, "gold"));
			int level = level(store, intOf(user, "integral"));
			JsonObject data = new JsonObject();
			data.addProperty("gold_count", Store.text(user, "gold"));
			data.addProperty("score_count", Store.text(user, "integral"));
			data.addProperty("score", Store.text(log, "score"));
			data.addProperty("gold", Store.text(log, "gold"));
			data.addProperty("nextDays_score", String.valueOf(Math.min(days + 1, 10)));
			data.addProperty("keepDays", String.valueOf(days));
			data.addProperty("nowTime", Store.text(log, "time"));
			data.addProperty("is_upgrade", level > before ? "1" : "0");
			data.addProperty("level", String.valueOf(level));
			data.addProperty("isShare", 0);
			JsonObject video = store.object("tasks").getAsJsonObject("video");
			data.addProperty("encourageVideoGold", video == null ? "0" : Store.text(video, "gold"));
			return NewsApi.ok(data);
		});
		// The sign-in run of this week (seven days from the run's first, as MM/dd) for the battle centre.
		server.on("User/getSignIn", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			String id = Store.text(user, "user_id");
			int days = keepDays(store, id);
			boolean today = signedToday(store, id);
			long first = System.currentTimeMillis() - 86400000L * ((today ? days - 1 : days) % 7);
			JsonArray log = new JsonArray();
			JsonArray dates = signDates(store, id);
			for (int i = 0; i < 7; i++) {
				long day = first + 86400000L * i;
				JsonObject item = new JsonObject();
				item.addProperty("date_md", new SimpleDateFormat("MM/dd", Locale.ROOT).format(new Date(day)));
				boolean signed = false;
				for (JsonElement time : dates) {
					signed |= date(time.getAsLong() * 1000).equals(date(day));
				}
				item.addProperty("sign_in", signed);
				log.add(item);
			}
			JsonObject data = new JsonObject();
			data.addProperty("current_decoration_url", "");
			data.addProperty("finish_decoration_url", "");
			data.addProperty("keepdays", days);
			data.addProperty("today_sign_in", today);
			data.add("sign_log", log);
			return NewsApi.ok(data);
		});
		// The day's missions (MyTask): which are done today, the points and gold, the level.
		server.on("user/mission", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			JsonObject tasks = details(store, user).getAsJsonObject("task_info");
			JsonObject data = new JsonObject();
			data.addProperty("level", level(store, intOf(user, "integral")));
			data.addProperty("score", Store.text(user, "integral"));
			data.addProperty("gold", intOf(user, "gold"));
			data.addProperty("login_score", intOf(tasks, "login_score"));
			data.addProperty("login_gold", intOf(tasks, "login_gold"));
			data.addProperty("reply", intOf(tasks, "reply"));
			data.addProperty("share", intOf(tasks, "share"));
			data.addProperty("openClient", intOf(tasks, "open_Client"));
			data.addProperty("read", Store.text(tasks, "read"));
			data.addProperty("sendArticel", intOf(tasks, "thread"));
			data.addProperty("game", intOf(tasks, "game"));
			data.addProperty("yaoqing", intOf(tasks, "yaoqing"));
			data.addProperty("wx", wechatFollowed(store, user) ? 1 : 0);
			data.addProperty("mobile_stat", isPhone(Store.text(user, "phone_number")) ? 1 : 0);
			return NewsApi.ok(data);
		});
		// The adjutant's words, from what the caller sends (rank, missions left, gold) and today's sign-ins.
		server.on("adjutant/adjutant", call -> {
			JsonObject user = user(store, call);
			String military = call.param("military");
			JsonObject data = new JsonObject();
			data.addProperty("justantPrompt", military + "，您今天还有" + call.intParam("mission", 0) + "项任务未完成");
			data.addProperty("renwuPrompt", "完成每日任务可获得积分和金币");
			data.addProperty("choujiangPrompt", "每天都可以参加抽奖");
			data.addProperty("shangchenPrompt", "您有" + call.intParam("gold", 0) + "金币，可以兑换商品");
			String day = today();
			data.addProperty("sign_num", String.valueOf(store.where("task_log", l -> "sign".equals(Store.text(l, "task")) && day.equals(Store.text(l, "date"))).size()));
			if (user != null) {
				String id = Store.text(user, "user_id");
				data.addProperty("sign_in", signedToday(store, id) ? "1" : "0");
				data.add("sign_date", signDates(store, id));
				data.addProperty("keep_sign_in_day", String.valueOf(keepDays(store, id)));
				data.addProperty("all_income", Store.text(user, "money"));
			}
			return NewsApi.ok(data);
		});
		// A rewarded video watched to its end: the "tasks" video gold, once a day.
		server.on("Mission/videoGold", call -> {
			JsonObject user = user(store, call);
			JsonObject log = user == null ? null : awardDaily(store, user, "video");
			if (log == null) {
				return NewsApi.error(1, "今天已经领取过了");
			}
			JsonObject data = new JsonObject();
			data.addProperty("gold", Store.text(log, "gold"));
			data.addProperty("gold_count", Store.text(user, "gold"));
			return NewsApi.ok(data);
		});
		// The battle centre's banner: the "mission_ads" of the store.
		server.on("Ad/shop", call -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("code", 200);
			answer.add("data", Store.array(store.where("mission_ads", "ad_type", call.param("ad_type"))));
			return answer;
		});
		// Following the WeChat account: the user's code to send it, until the follow is recorded ("wechat" task).
		server.on("score/follow_wechat", call -> {
			JsonObject user = user(store, call);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			JsonObject data = new JsonObject();
			if (wechatFollowed(store, user)) {
				data.addProperty("is_follow", "1");
				JsonObject answer = NewsApi.error(1, "已关注");
				answer.add("data", data);
				return answer;
			}
			if (Store.text(user, "wechat_code").isEmpty()) {
				user.addProperty("wechat_code", String.valueOf(100000 + RANDOM.nextInt(900000)));
			}
			data.addProperty("is_follow", "0");
			data.addProperty("verify_code", Store.text(user, "wechat_code"));
			return NewsApi.ok(data);
		});
	}

	static boolean wechatFollowed(Store store, JsonObject user) {
		String id = Store.text(user, "user_id");
		return !store.where("task_log", l -> id.equals(Store.text(l, "user_id")) && "wechat".equals(Store.text(l, "task"))).isEmpty();
	}

	// ---- wallet: balance, red-packet codes, the record of exchanges, help ----

	private static void registerWallet(ApiServer server, Store store) {
		server.on("/api/wallet_balance.php", call -> {
			JsonObject user = store.find("users", "user_id", call.param("userid"));
			if (user == null) {
				return NewsApi.error(1, "用户不存在");
			}
			JsonObject res = new JsonObject();
			res.addProperty("wallet_balance", money(user));
			res.addProperty("account_binde", Store.text(user, "alipay"));
			res.addProperty("redPacketsButtonDisplay", store.list("red_envelopes").isEmpty() ? "0" : "1");
			JsonObject answer = new JsonObject();
			answer.addProperty("error", "0");
			answer.add("res", res);
			return answer;
		});
		// A red packet's code: unused, its money goes to the balance and the exchange is recorded.
		server.on("/api/red_envelope.php", call -> {
			JsonObject user = store.find("users", "user_id", call.param("userid"));
			JsonObject packet = store.find("red_envelopes", "code", call.param("red_envelope").trim());
			JsonObject answer = new JsonObject();
			if (user == null || packet == null || !Store.text(packet, "used_by").isEmpty()) {
				answer.addProperty("error", "1");
				answer.addProperty("msg", user == null ? "请先登录" : packet == null ? "红包口令错误" : "该红包已被兑换");
				return answer;
			}
			packet.addProperty("used_by", Store.text(user, "user_id"));
			java.math.BigDecimal amount = new java.math.BigDecimal(Store.text(packet, "money"));
			user.addProperty("money", new java.math.BigDecimal(money(user)).add(amount).setScale(2).toPlainString());
			JsonObject log = new JsonObject();
			log.addProperty("userid", Store.text(user, "user_id"));
			log.addProperty("exchange_title", Store.text(packet, "title"));
			log.addProperty("exchange_money", amount.setScale(2).toPlainString());
			log.addProperty("exchange_type", "0");
			log.addProperty("exchange_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			store.add("wallet_log", null, log);
			answer.addProperty("error", "0");
			answer.addProperty("wallet_balance", money(user));
			answer.addProperty("res", "兑换" + Store.text(packet, "title") + "成功");
			return answer;
		});
		server.on("/api/bonus_exchange_details.php", call -> {
			List<JsonObject> logs = store.where("wallet_log", "userid", call.param("userid"));
			java.util.Collections.reverse(logs);
			JsonObject answer = new JsonObject();
			answer.addProperty("error", "0");
			answer.addProperty("msg", "");
			answer.add("res", Store.array(Store.page(logs, call.intParam("page", 1), NewsApi.PAGE_SIZE)));
			return answer;
		});
		server.on("/api/bonus_help.php", call -> {
			JsonObject answer = new JsonObject();
			answer.add("res", Store.array(store.list("red_help")));
			return answer;
		});
	}

	static String money(JsonObject user) {
		String money = Store.text(user, "money");
		return new java.math.BigDecimal(money.isEmpty() ? "0" : money).setScale(2).toPlainString();
	}

	/** Keeps an uploaded file in the store ("uploads") and answers the address it is served at. */
	static String upload(ApiServer server, Call call, String field) {
		JsonObject file = new JsonObject();
		file.addProperty("name", call.param(field));
		file.addProperty("data", java.util.Base64.getEncoder().encodeToString(call.files.get(field)));
		server.store.add("uploads", "id", file);
		return server.host() + "/api/uploads?f=" + Store.text(file, "id");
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

	/** The rank grade that the points reach: the highest of the "ranks" whose rank_score they reach. */
	static int level(Store store, int integral) {
		int level = 0;
		for (JsonObject rank : store.list("ranks")) {
			if (integral >= intOf(rank, "rank_score")) {
				level = Math.max(level, intOf(rank, "rank_grade"));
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

	/** The times (seconds) of the user's sign-ins, as the app's sign_date reads them. */
	static JsonArray signDates(Store store, String id) {
		JsonArray dates = new JsonArray();
		for (JsonObject log : store.where("task_log", l -> id.equals(Store.text(l, "user_id")) && "sign".equals(Store.text(l, "task")))) {
			dates.add(Store.text(log, "time"));
		}
		return dates;
	}

	private static List<String> signDays(Store store, String id) {
		List<String> days = new ArrayList<String>();
		for (JsonElement time : signDates(store, id)) {
			days.add(date(time.getAsLong() * 1000));
		}
		return days;
	}

	static boolean signedToday(Store store, String id) {
		return signDays(store, id).contains(today());
	}

	/** The days signed in a row, up to today (or yesterday, when today is not signed yet). */
	static int keepDays(Store store, String id) {
		List<String> days = signDays(store, id);
		long day = System.currentTimeMillis();
		if (!days.contains(date(day))) {
			day -= 86400000L;
		}
		int run = 0;
		while (days.contains(date(day))) {
			run++;
			day -= 86400000L;
		}
		return run;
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
