package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The games and earn part (games, ranks, comments, guides, earn items, cash-out) of the {@link ApiServer} replacement.
 *
 * Games are the store's "games" (the fields of GameList and GameDetail; "monthNum" the month's
 * downloads); each game's file is served at the path of its downloadUrl, bytes made from the game's
 * data up to its "apkBytes" size. Game and guide comments are "game_comments" (the Comment fields;
 * newsId the game or guide, reply_id the comment answered, star 1 to 5 on game comments): a game's
 * score out of 10 is twice its rated comments' mean star. Guides are "game_guides" (GameRaidersEntity
 * and GameRaidersContent fields, articleType 24 text, 25 video), reports "game_reports", download
 * counts "game_downloads".
 *
 * Earn: the share-to-earn pages ("earn_items", an HTML list with mierearndetail:// links, and each
 * item's page), shares in "earn_shares", a user's earnings in "earn_profits" (uid, time, source,
 * cash); the gold and score logs are the account's "task_log". The cash balance is the
 * user's "money" of "users"; a withdrawal above it is refused, else it is taken from it and kept in
 * "cash_records".
 */
final class GamesApi {

	private static final String DAY = "yyyy-MM-dd";

	private GamesApi() {
	}

	static void register(ApiServer server) {
		Store store = server.store;
		registerGames(server, store);
		registerComments(server, store);
		registerGuides(server, store);
		registerEarn(server, store);
	}

	// ---- game lists, details and files ----

	private static void registerGames(ApiServer server, Store store) {
		// The game center: each game as a news row of attribute is_new_app, the ones marked "focus" as the banner.
		server.on("Game/index", call -> {
			JsonObject data = new JsonObject();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject game : Store.page(store.list("games"), call.intParam("page", 1), NewsApi.PAGE_SIZE)) {
				rows.add(gameRow(game));
			}
			List<JsonObject> focus = new ArrayList<JsonObject>();
			for (JsonObject game : store.where("games", "focus", "1")) {
				focus.add(gameRow(game));
			}
			data.add("newsLists", Store.array(rows));
			data.add("focusLists", Store.array(focus));
			return NewsApi.ok(data);
		});
		// Ranks: 1 popular (all downloads), 2 new (latest update), 3 monthly (the month's downloads).
		server.on("Game/rankingList", call -> {
			int type = call.intParam("type", 1);
			List<JsonObject> games = store.list("games");
			String field = type == 2 ? "updateTime" : type == 3 ? "monthNum" : "downNum";
			Comparator<JsonObject> order = type == 2 ? Comparator.comparing(g -> Store.text(g, field))
					: Comparator.comparingLong(g -> number(Store.text(g, field)));
			games.sort(order.reversed());
			JsonObject data = new JsonObject();
			data.add("items", Store.array(Store.page(games, call.intParam("page", 1), NewsApi.PAGE_SIZE)));
			data.add("picList", new JsonArray());
			return NewsApi.ok(data);
		});
		server.on("Game/getDetail", call -> {
			JsonObject game = store.find("games", "id", call.param("id"));
			return game == null ? NewsApi.error(1, "游戏不存在") : NewsApi.ok(game);
		});
		server.on("Game/details", call -> {
			JsonObject game = store.find("games", "id", call.param("gameId"));
			return game == null ? NewsApi.error(1, "游戏不存在") : NewsApi.ok(gameContent(store, game));
		});
		server.on("Game/gradeDetail", call -> {
			JsonObject game = store.find("games", "id", call.param("gameId"));
			if (game == null) {
				return NewsApi.error(1, "游戏不存在");
			}
			List<JsonObject> rated = rated(store, call.param("gameId"));
			JsonObject data = new JsonObject();
			data.addProperty("gradeScore", score(rated));
			data.addProperty("perStartNum", String.valueOf(rated.size()));
			JsonArray grades = new JsonArray();
			for (int star = 5; star >= 1; star--) {
				final String s = String.valueOf(star);
				long n = rated.stream().filter(c -> s.equals(Store.text(c, "star"))).count();
				JsonObject grade = new JsonObject();
				grade.addProperty("title", star + "星");
				grade.addProperty("ratio", String.valueOf(rated.isEmpty() ? 0 : (float) n / rated.size()));
				grades.add(grade);
			}
			data.add("gradeList", grades);
			return NewsApi.ok(data);
		});
		// A view of a game (or another item) as the detail pages report it.
		server.on("Statistics/patch", call -> {
			JsonObject view = new JsonObject();
			view.addProperty("type", call.param("type"));
			view.addProperty("id", call.param("id"));
			view.addProperty("from", call.param("from"));
			store.add("item_views", null, view);
			return NewsApi.ok(null);
		});
		server.on("Game/gamesCount", call -> {
			JsonObject count = new JsonObject();
			count.addProperty("gameId", call.param("gameId"));
			count.addProperty("type", call.param("type"));
			store.add("game_downloads", null, count);
			return NewsApi.ok(null);
		});
		for (JsonObject game : store.list("games")) {
			String url = Store.text(game, "downloadUrl");
			if (url.startsWith("http://")) {
				server.on(url.substring("http://".length()), call -> apk(game));
			}
		}
	}

	/** A game as the news row that the game center lists. */
	private static JsonObject gameRow(JsonObject game) {
		JsonObject row = new JsonObject();
		row.addProperty("id", number(Store.text(game, "id")));
		row.addProperty("title", Store.text(game, "name"));
		row.addProperty("newsAttribute", "is_new_app");
		row.addProperty("newsShowType", 1);
		JsonArray pics = new JsonArray();
		pics.add(Store.text(game, "iconUrl"));
		row.add("picList", pics);
		row.add("gameList", game);
		return row;
	}

	/** GameContent: the game under the names of the detail page, its score from the comments, its first guides. */
	private static JsonObject gameContent(Store store, JsonObject game) {
		String id = Store.text(game, "id");
		JsonObject content = new JsonObject();
		content.addProperty("articleId", id);
		content.addProperty("articleTitle", Store.text(game, "name"));
		content.addProperty("title", Store.text(game, "name"));
		content.addProperty("appName", Store.text(game, "name"));
		content.addProperty("appIcon", Store.text(game, "iconUrl"));
		content.addProperty("appSize", Store.text(game, "apkSize"));
		content.addProperty("gameType", Store.text(game, "tag"));
		content.addProperty("slogan", Store.text(game, "subTitle"));
		content.addProperty("downloadUrl", Store.text(game, "downloadUrl"));
		content.addProperty("packageName", Store.text(game, "packageName"));
		content.addProperty("downloadNum", Store.text(game, "downNum"));
		content.addProperty("updateTime", Store.text(game, "updateTime"));
		content.addProperty("editRecommend", "<p>" + Store.text(game, "description") + "</p>");
		content.addProperty("sourceType", Store.text(game, "source"));
		List<JsonObject> rated = rated(store, id);
		content.addProperty("gradeScore", score(rated));
		content.addProperty("perStartNum", String.valueOf(rated.size()));
		content.addProperty("latestStar", rated.isEmpty() ? "0" : Store.text(rated.get(0), "star"));
		List<JsonObject> guides = store.where("game_guides", "gameId", id);
		content.add("strategyList", Store.array(Store.page(guides, 1, 3)));
		content.addProperty("showStrategyMore", guides.size() > 3 ? "1" : "0");
		content.add("relatedGame", Store.array(store.where("games", g -> !id.equals(Store.text(g, "id"))
				&& Store.text(g, "tag").equals(Store.text(game, "tag")))));
		return content;
	}

	/** The file of a game: its data repeated up to apkBytes (default 64 KB). */
	private static byte[] apk(JsonObject game) {
		byte[] seed = game.toString().getBytes(StandardCharsets.UTF_8);
		long size = number(Store.text(game, "apkBytes"));
		byte[] file = new byte[(int) (size > 0 ? size : 64 * 1024)];
		for (int i = 0; i < file.length; i++) {
			file[i] = seed[i % seed.length];
		}
		return file;
	}

	// ---- comments on games and guides ----

	private static void registerComments(ApiServer server, Store store) {
		server.on("Game/commentList", call -> {
			String aid = call.param("aid");
			List<JsonObject> comments = newestFirst(store.where("game_comments",
					c -> aid.equals(Store.text(c, "newsId")) && Store.text(c, "reply_id").isEmpty()));
			JsonArray list = new JsonArray();
			for (JsonObject comment : Store.page(comments, call.intParam("page", 1), NewsApi.PAGE_SIZE)) {
				JsonObject row = comment.deepCopy();
				List<JsonObject> replies = replies(store, Store.text(comment, "commentId"));
				row.add("replys", Store.array(Store.page(replies, 1, 2)));
				row.addProperty("replys_count", replies.size());
				list.add(row);
			}
			JsonObject data = new JsonObject();
			data.add("commentList", list);
			return NewsApi.ok(data);
		});
		server.on("Game/childCommentList", call -> {
			JsonObject parent = store.find("game_comments", "commentId", call.param("commentId"));
			if (parent == null) {
				return NewsApi.error(1, "评论不存在");
			}
			List<JsonObject> replies = replies(store, call.param("commentId"));
			int page = call.intParam("page", 1);
			JsonObject data = new JsonObject();
			data.add("commentList", Store.array(Store.page(replies, page, NewsApi.PAGE_SIZE)));
			data.addProperty("commentNum", String.valueOf(replies.size()));
			data.addProperty("pariseNum", Store.text(parent, "laud"));
			data.addProperty("last_page", page * NewsApi.PAGE_SIZE >= replies.size() ? "1" : "0");
			return NewsApi.ok(data);
		});
		// A comment (star 1 to 5 on a game) or, with original_cid, a reply; the user from the store's users.
		server.on("Game/postComment", call -> {
			String content = call.param("content").trim();
			JsonObject user = store.find("users", "user_id", call.param("user_id"));
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			if (content.isEmpty()) {
				return NewsApi.error(1, "评论内容不能为空");
			}
			String articleId = call.param("articleId");
			String parent = call.param("original_cid");
			JsonObject comment = new JsonObject();
			comment.addProperty("newsId", articleId);
			comment.addProperty("reply_id", parent);
			comment.addProperty("ischeck", "1");
			comment.addProperty("userId", Store.text(user, "user_id"));
			comment.addProperty("userName", Store.text(user, "nick_name"));
			comment.addProperty("userImg", Store.text(user, "avatar_url"));
			comment.addProperty("level", Store.text(user, "level").isEmpty() ? "1" : Store.text(user, "level"));
			comment.addProperty("content", content);
			comment.addProperty("star", call.param("star"));
			comment.addProperty("laud", "0");
			comment.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			List<JsonObject> floor = store.where("game_comments", c -> articleId.equals(Store.text(c, "newsId")));
			comment.addProperty("loushu", String.valueOf(floor.size() + 1));
			store.add("game_comments", "commentId", comment);
			JsonObject data = new JsonObject();
			data.addProperty("articleId", articleId);
			data.addProperty("commentId", Store.text(comment, "commentId"));
			data.addProperty("loushu", Store.text(comment, "loushu"));
			data.addProperty("content", content);
			data.addProperty("uid", Store.text(user, "user_id"));
			data.addProperty("nickName", Store.text(user, "nick_name"));
			data.addProperty("headPic", Store.text(user, "avatar_url"));
			data.addProperty("level", Store.text(comment, "level"));
			return NewsApi.ok(data);
		});
		server.on("Game/praiseComment", call -> {
			JsonObject comment = store.find("game_comments", "commentId", call.param("commentId"));
			if (comment == null) {
				return NewsApi.error(1, "评论不存在");
			}
			comment.addProperty("laud", String.valueOf(number(Store.text(comment, "laud")) + 1));
			return NewsApi.ok(null);
		});
		server.on("Game/reportComment", call -> {
			JsonObject report = new JsonObject();
			report.addProperty("commentId", call.param("commentId"));
			report.addProperty("user_id", call.param("user_id"));
			store.add("game_reports", null, report);
			return NewsApi.ok(null);
		});
		// Only the comment's writer may delete it; its replies go with it.
		server.on("Game/deleteComment", call -> {
			JsonObject comment = store.find("game_comments", "commentId", call.param("commentId"));
			if (comment == null || !Store.text(comment, "userId").equals(call.param("user_id"))) {
				return NewsApi.error(1, "删除失败");
			}
			for (JsonObject reply : replies(store, call.param("commentId"))) {
				store.remove("game_comments", reply);
			}
			store.remove("game_comments", comment);
			return NewsApi.ok(null);
		});
	}

	private static List<JsonObject> replies(Store store, String commentId) {
		return store.where("game_comments", "reply_id", commentId);
	}

	private static List<JsonObject> newestFirst(List<JsonObject> items) {
		items.sort(Comparator.comparingLong((JsonObject c) -> number(Store.text(c, "commentId"))).reversed());
		return items;
	}

	/** A game's comments that carry a star, newest first. */
	private static List<JsonObject> rated(Store store, String gameId) {
		return newestFirst(store.where("game_comments", c -> gameId.equals(Store.text(c, "newsId"))
				&& number(Store.text(c, "star")) > 0));
	}

	/** The score out of 10: twice the mean star, one decimal. */
	private static String score(List<JsonObject> rated) {
		double sum = 0;
		for (JsonObject c : rated) {
			sum += number(Store.text(c, "star"));
		}
		return String.format(Locale.ROOT, "%.1f", rated.isEmpty() ? 0 : 2 * sum / rated.size());
	}

	// ---- guides ----

	private static void registerGuides(ApiServer server, Store store) {
		server.on("Game/strategyList", call -> {
			List<JsonObject> guides = store.where("game_guides", "gameId", call.param("gameId"));
			JsonObject data = new JsonObject();
			data.add("strategyList", Store.array(Store.page(guides, call.intParam("page", 1), NewsApi.PAGE_SIZE)));
			return NewsApi.ok(data);
		});
		// A guide with its game's name, icon and file, its comment count and the game's other guides.
		server.on("Game/gameStrategy", call -> {
			JsonObject guide = store.find("game_guides", "articleId", call.param("articleId"));
			if (guide == null) {
				return NewsApi.error(1, "攻略不存在");
			}
			String gameId = Store.text(guide, "gameId");
			JsonObject data = guide.deepCopy();
			data.addProperty("title", Store.text(guide, "articleTitle"));
			JsonObject game = store.find("games", "id", gameId);
			if (game != null) {
				data.addProperty("appName", Store.text(game, "name"));
				data.addProperty("appIcon", Store.text(game, "iconUrl"));
				data.addProperty("appSize", Store.text(game, "apkSize"));
				data.addProperty("downloadUrl", Store.text(game, "downloadUrl"));
				data.addProperty("packageName", Store.text(game, "packageName"));
				data.addProperty("downloadNum", Store.text(game, "downNum"));
			}
			String articleId = Store.text(guide, "articleId");
			data.addProperty("commentNum", String.valueOf(store.where("game_comments", "newsId", articleId).size()));
			data.add("aboutList", Store.array(store.where("game_guides",
					g -> gameId.equals(Store.text(g, "gameId")) && !articleId.equals(Store.text(g, "articleId")))));
			return NewsApi.ok(data);
		});
		server.on("Game/report", call -> {
			JsonObject report = new JsonObject();
			report.addProperty("articleId", call.param("articleId"));
			report.addProperty("report_id", call.param("report_id"));
			report.addProperty("user_id", call.param("user_id"));
			store.add("game_reports", null, report);
			return NewsApi.ok(null);
		});
	}

	// ---- earn: share-to-earn pages, earnings, gold and score logs, cash-out ----

	private static void registerEarn(ApiServer server, Store store) {
		server.on("/microshare/newslist.html", call -> {
			StringBuilder html = new StringBuilder("<html><body><h1>分享文章赚钱</h1><ul>");
			for (JsonObject item : store.list("earn_items")) {
				html.append("<li><a href=\"mierearndetail://earnlist?type=").append(Store.text(item, "type"))
						.append("&url=").append(encode(Store.text(item, "url")))
						.append("&title=").append(encode(Store.text(item, "title"))).append("\">")
						.append(Store.text(item, "title")).append("</a> 每次阅读奖励").append(Store.text(item, "reward"))
						.append("元</li>");
			}
			return html.append("</ul><a href=\"mierearndetail://earnprofit\">查看收益</a>")
					.append(" <a href=\"mierearndetail://earncash\">提现</a>")
					.append(" <a href=\"mierearndetail://earnrule\">新手攻略</a></body></html>").toString();
		});
		server.on("/microshare/detail.html", call -> {
			JsonObject item = store.find("earn_items", "id", call.param("id"));
			if (item == null) {
				return "<html><body>文章不存在</body></html>";
			}
			return "<html><body><h1>" + Store.text(item, "title") + "</h1>" + Store.text(item, "content")
					+ "<p>每次阅读奖励" + Store.text(item, "reward") + "元</p>"
					+ "<a href=\"mierearndetail://wechatshare\">分享给微信好友</a></body></html>";
		});
		server.on("/share/traincamp.html", call -> "<html><body><h1>新手赚钱攻略</h1>"
				+ "<p>把文章分享给好友，好友每阅读一次，你就得到奖励；收益满30元即可提现。</p></body></html>");
		// A share is kept; each item is rewarded once a user.
		server.on("/microshare/share.html", call -> {
			JsonObject item = store.find("earn_items", "id", call.param("aid"));
			JsonObject user = store.find("users", "user_id", call.param("uid"));
			if (item == null || user == null) {
				return NewsApi.error(1, "分享失败");
			}
			String uid = Store.text(user, "user_id");
			boolean first = store.where("earn_shares", s -> uid.equals(Store.text(s, "uid"))
					&& Store.text(item, "id").equals(Store.text(s, "aid"))).isEmpty();
			JsonObject share = new JsonObject();
			share.addProperty("uid", uid);
			share.addProperty("aid", Store.text(item, "id"));
			share.addProperty("type", call.param("type"));
			store.add("earn_shares", null, share);
			if (first) {
				JsonObject profit = new JsonObject();
				profit.addProperty("uid", uid);
				profit.addProperty("time", now());
				profit.addProperty("source", "分享《" + Store.text(item, "title") + "》");
				profit.addProperty("cash", Store.text(item, "reward"));
				store.add("earn_profits", null, profit);
				addMoney(user, Double.parseDouble(Store.text(item, "reward")));
			}
			return NewsApi.error(0, first ? "分享成功，获得" + Store.text(item, "reward") + "元" : "分享成功");
		});
		server.on("/microshare/getprofit.html", call -> {
			JsonObject user = store.find("users", "user_id", call.param("uid"));
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			String uid = Store.text(user, "user_id");
			List<JsonObject> profits = store.where("earn_profits", "uid", uid);
			profits.sort(Comparator.comparing((JsonObject p) -> Store.text(p, "time")).reversed());
			String today = new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
			double todaySum = 0;
			for (JsonObject p : profits) {
				if (Store.text(p, "time").startsWith(today)) {
					todaySum += Double.parseDouble(Store.text(p, "cash"));
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("profit", AccountApi.money(user));
			data.addProperty("today_profit", String.format(Locale.ROOT, "%.2f", todaySum));
			data.add("list", Store.array(Store.page(profits, call.intParam("page", 1), NewsApi.PAGE_SIZE)));
			return NewsApi.ok(data);
		});
		server.on("/microshare/getcashinfo.html", call -> {
			JsonObject user = store.find("users", "user_id", call.param("uid"));
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			JsonObject answer = NewsApi.error(0, "");
			answer.addProperty("data", AccountApi.money(user));
			return answer;
		});
		server.on("/microshare/withdraw.html", call -> {
			JsonObject user = store.find("users", "user_id", call.param("uid"));
			int cash = call.intParam("cash", 0);
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			if (call.param("uname").trim().isEmpty() || call.param("alipay").trim().isEmpty()) {
				return NewsApi.error(1, "请填写姓名和支付宝账号");
			}
			if (cash <= 0 || cash > Double.parseDouble(AccountApi.money(user))) {
				return NewsApi.error(1, "余额不足，当前可提现" + AccountApi.money(user) + "元");
			}
			addMoney(user, -cash);
			JsonObject record = new JsonObject();
			record.addProperty("uid", Store.text(user, "user_id"));
			record.addProperty("cash", String.valueOf(cash));
			record.addProperty("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			record.addProperty("status", "审核中");
			record.addProperty("type", "支付宝");
			record.addProperty("alipay", call.param("alipay").trim());
			record.addProperty("uname", call.param("uname").trim());
			store.add("cash_records", null, record);
			JsonObject data = new JsonObject();
			data.addProperty("paytime", new SimpleDateFormat(DAY, Locale.CHINA).format(new Date(System.currentTimeMillis() + 3 * 86400000L)));
			data.addProperty("cash", String.valueOf(cash));
			data.addProperty("alipay", call.param("alipay").trim());
			return NewsApi.ok(data);
		});
		server.on("/microshare/withdrawlog.html", call -> {
			List<JsonObject> records = store.where("cash_records", "uid", call.param("uid"));
			records.sort(Comparator.comparing((JsonObject r) -> Store.text(r, "datetime")).reversed());
			JsonObject answer = NewsApi.error(0, "");
			answer.add("data", Store.array(records));
			return answer;
		});
		// The gold (type 0) or score (type 1) the signed-in user earned: the account's task log, newest first.
		server.on("User/getUserLog", call -> {
			String field = "1".equals(call.param("type")) ? "score" : "gold";
			JsonObject user = store.find("users", "user_id", call.param("user_id"));
			if (user == null) {
				return NewsApi.error(1, "请先登录");
			}
			List<JsonObject> logs = store.where("task_log", l -> Store.text(user, "user_id").equals(Store.text(l, "user_id"))
					&& number(Store.text(l, field)) != 0);
			logs.sort(Comparator.comparingLong((JsonObject l) -> number(Store.text(l, "time"))).reversed());
			String today = new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
			long todaySum = 0;
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject log : logs) {
				long n = number(Store.text(log, field));
				todaySum += today.equals(Store.text(log, "date")) ? n : 0;
				JsonObject row = new JsonObject();
				row.addProperty("title", TASKS.getOrDefault(Store.text(log, "task"), Store.text(log, "task")));
				row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(number(Store.text(log, "time")) * 1000)));
				row.addProperty("profitSum", (n > 0 ? "+" : "") + n);
				row.addProperty("profitType", n > 0 ? 0 : 1);
				list.add(row);
			}
			String unit = "score".equals(field) ? "积分" : "金币";
			JsonObject data = new JsonObject();
			data.addProperty("today_profit", String.valueOf(todaySum));
			data.addProperty("today_text", "今日" + unit);
			data.addProperty("sum_profit", Store.text(user, "score".equals(field) ? "integral" : "gold"));
			data.addProperty("sum_text", "当前" + unit);
			data.add("list", Store.array(Store.page(list, call.intParam("page", 1), NewsApi.PAGE_SIZE)));
			return NewsApi.ok(data);
		});
	}

	/** The names of the account's tasks as the logs show them. */
	private static final java.util.Map<String, String> TASKS = java.util.Map.of("login", "每日登录", "sign", "每日签到",
			"comment", "发表评论", "share", "分享新闻", "invite", "邀请好友", "wechat", "关注公众号");

	private static void addMoney(JsonObject user, double amount) {
		user.addProperty("money", String.format(Locale.ROOT, "%.2f", Double.parseDouble(AccountApi.money(user)) + amount));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	private static String encode(String text) {
		return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	/** A whole number of a text, 0 where it has none. */
	static long number(String text) {
		try {
			return (long) Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
