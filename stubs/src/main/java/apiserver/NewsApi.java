package apiserver;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The news part of the {@link ApiServer} replacement: channel news lists (News/newslist, 10 a page,
 * the channel's articles of the store's "articles" by channel_id) and the start-up promotion
 * (Activity/index, the store's "promo" object where it has an image and a page).
 */
final class NewsApi {

	static final int PAGE_SIZE = 10;

	private NewsApi() {
	}

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("News/newslist", call -> {
			String channel = call.param("channel");
			List<JsonObject> items = store.where("articles", "channel_id", channel);
			JsonObject data = new JsonObject();
			data.add("newsLists", Store.array(Store.page(items, call.intParam("page", 1), PAGE_SIZE)));
			data.add("focusLists", Store.array(store.where("articles", a -> channel.equals(Store.text(a, "focus_channel")))));
			return ok(data);
		});
		server.on("Activity/index", call -> {
			JsonObject promo = store.object("promo");
			return ok(promo.has("imgurl") && promo.has("weburl") ? promo : null);
		});
		server.on("Article/details", call -> {
			JsonObject article = store.find("articles", "id", call.param("aid"));
			return article == null ? error(1, "文章不存在") : ok(details(store, article));
		});
		server.on("feedback/cms_list_new", call -> {
			List<JsonObject> items = comments(store, call.param("aid"), call.param("order_type"));
			JsonObject data = new JsonObject();
			data.add("commentList", Store.array(Store.page(items, call.intParam("page", 1), PAGE_SIZE)));
			data.add("myCommentList", new com.google.gson.JsonArray());
			return ok(data);
		});
		server.on("feedback/cms_post", call -> postComment(store, call));
		// The slow-request monitor of HttpClient2: a check, then a report that the store keeps.
		server.on("/api/check.php", call -> "ok");
		server.on("/monitor.php", call -> {
			JsonObject report = new JsonObject();
			call.params.forEach(report::addProperty);
			store.add("monitor_reports", null, report);
			return "ok";
		});
	}

	/**
	 * An article as NewsContent reads it: the stored item with its HTML as webContent, the publish
	 * time in seconds and the count of its stored comments.
	 */
	static JsonObject details(Store store, JsonObject article) {
		JsonObject content = article.deepCopy();
		content.addProperty("webContent", Store.text(article, "newsContent"));
		content.addProperty("publishTime", seconds(Store.text(article, "publishTime")));
		content.addProperty("commentSum", String.valueOf(store.where("comments", "newsId", Store.text(article, "id")).size()));
		return content;
	}

	/** "2026-12-13 09:00" as seconds since 1970 (China time), 0 where it doesn't parse. */
	static long seconds(String time) {
		try {
			return java.time.LocalDateTime.parse(time.trim().replace(' ', 'T')).toEpochSecond(java.time.ZoneOffset.ofHours(8));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * An article's comments (not the replies), each with its replies (replys, replys_count): order
	 * "time" newest first, else ("hot") most praised first.
	 */
	static List<JsonObject> comments(Store store, String aid, String order) {
		List<JsonObject> items = new java.util.ArrayList<JsonObject>();
		for (JsonObject c : store.where("comments", c -> aid.equals(Store.text(c, "newsId")) && Store.text(c, "reply_id").isEmpty())) {
			JsonObject item = c.deepCopy();
			String id = Store.text(c, "commentId");
			List<JsonObject> replys = store.where("comments", r -> id.equals(Store.text(r, "original_id")) || id.equals(Store.text(r, "reply_id")));
			item.add("replys", Store.array(replys));
			item.addProperty("replys_count", replys.size());
			items.add(item);
		}
		java.util.Comparator<JsonObject> newest = java.util.Comparator.comparingLong(c -> -Long.parseLong(Store.text(c, "commentId")));
		if ("time".equals(order)) {
			items.sort(newest);
		} else {
			items.sort(java.util.Comparator.<JsonObject>comparingInt(c -> -Integer.parseInt(Store.text(c, "laud").isEmpty() ? "0" : Store.text(c, "laud"))).thenComparing(newest));
		}
		return items;
	}

	/**
	 * A comment (fid empty) or a reply (fid: the comment answered) on article aid, stored with the
	 * Comment bean's names; a reply is also added to its comment's replys. The answer is CommentResult.
	 */
	static JsonObject postComment(Store store, Call call) {
		String text = call.param("msg").trim();
		if (text.isEmpty() || call.param("uid").isEmpty() || "0".equals(call.param("uid"))) {
			return error(1, text.isEmpty() ? "评论内容不能为空" : "请先登录");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("newsId", call.param("aid"));
		comment.addProperty("userId", call.param("uid"));
		comment.addProperty("userName", call.param("username"));
		comment.addProperty("userImg", call.param("face"));
		comment.addProperty("content", text);
		comment.addProperty("laud", "0");
		comment.addProperty("publishTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		JsonObject parent = call.param("fid").isEmpty() ? null : store.find("comments", "commentId", call.param("fid"));
		if (parent != null) {
			comment.addProperty("reply_id", call.param("fid"));
			comment.addProperty("reply_uid", Store.text(parent, "userId"));
			comment.addProperty("reply_username", Store.text(parent, "userName"));
			comment.addProperty("original_id", call.param("original_cid"));
		}
		comment.addProperty("loushu", String.valueOf(store.where("comments", "newsId", call.param("aid")).size() + 1));
		store.add("comments", "commentId", comment);
		JsonObject result = new JsonObject();
		result.addProperty("articleId", call.param("aid"));
		result.addProperty("commentId", Store.text(comment, "commentId"));
		result.addProperty("loushu", Store.text(comment, "loushu"));
		result.addProperty("nickName", call.param("username"));
		result.addProperty("content", text);
		result.addProperty("uid", call.param("uid"));
		result.addProperty("score_status", 0);
		result.addProperty("is_upgrade", "0");
		return ok(result);
	}

	/** The envelope that HttpBaseResponseData (and the update module's parser) reads: error 0 and the data. */
	static JsonObject ok(Object data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error", 0);
		answer.addProperty("code", "0");
		answer.addProperty("code_desc", "");
		answer.addProperty("is_login", 0);
		answer.addProperty("msg", "");
		if (data instanceof JsonObject || data instanceof com.google.gson.JsonArray) {
			answer.add("data", (com.google.gson.JsonElement) data);
		}
		return answer;
	}

	/** The same envelope with an error number and message. */
	static JsonObject error(int error, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error", error);
		answer.addProperty("msg", msg);
		return answer;
	}
}
