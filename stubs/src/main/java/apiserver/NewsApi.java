package apiserver;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The news part of the {@link ApiServer} replacement, from the store's "articles" (the fields that
 * NewsEntity and NewsContent read, with channel_id, topic_id and packages of the server's own) and
 * "comments" (the Comment bean's fields): channel news lists (News/newslist, 10 a page), an article
 * (Article/details, article/cms_article), picture articles (album/cms_album_arc), topics
 * (News/specialSubject), quizzes (nerve/past, nerve/my), search and hot words (search/index,
 * system/hot_word), comments listed, threaded, posted and praised (feedback/cms_list_new,
 * feedback/cms_commentList, feedback/cms_post, praise/cms_article_praise, praise/cms_reply_praise),
 * shop articles' goods and packages (Ruan/index, Ruan/package, from the shop's "shop_goods"), the
 * start-up promotion (Activity/index, the store's "promo" object where it has an image and a page)
 * and the slow-request monitor.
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
			data.add("ADConfig", AdsApi.adConfig(store, "news"));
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
		// The replies to one comment (aid, commentId), oldest first, as ResponseParser.parserCommentDetail reads them.
		server.on("feedback/cms_commentList", call -> {
			JsonObject comment = store.find("comments", "commentId", call.param("commentId"));
			if (comment == null) {
				return error(1, "评论不存在");
			}
			List<JsonObject> thread = store.where("comments", r -> call.param("commentId").equals(Store.text(r, "original_id")));
			int page = call.intParam("page", 1);
			JsonObject data = new JsonObject();
			data.add("commentList", Store.array(Store.page(thread, page, PAGE_SIZE)));
			data.addProperty("commentNum", String.valueOf(thread.size()));
			data.addProperty("pariseNum", Store.text(comment, "laud"));
			data.addProperty("last_page", page * PAGE_SIZE >= thread.size() ? "1" : "0");
			data.addProperty("comment_share_url", Store.text(store.object("share"), "comment_url") + call.param("commentId"));
			return ok(data);
		});
		// Praise of an article (arc_id) or of a comment (comment_id), once a user: notice_num is the number added.
		server.on("praise/cms_article_praise", call -> praise(store, call, "article", call.param("arc_id"), null));
		server.on("praise/cms_reply_praise", call -> praise(store, call, "comment", call.param("comment_id"),
				store.find("comments", "commentId", call.param("comment_id"))));
		server.on("article/cms_article", call -> {
			JsonObject article = store.find("articles", "id", call.param("aid"));
			return article == null ? error(1, "文章不存在") : ok(details(store, article));
		});
		// An image article: its pictures and captions, comment count and the other image articles.
		server.on("album/cms_album_arc", call -> {
			JsonObject article = store.find("articles", "id", call.param("arc_id"));
			if (article == null) {
				return error(1, "图集不存在");
			}
			JsonObject data = new JsonObject();
			data.addProperty("id", Store.text(article, "id"));
			data.add("imgurls", article.has("imgurls") ? article.get("imgurls") : new com.google.gson.JsonArray());
			data.add("desc", article.has("desc") ? article.get("desc") : new com.google.gson.JsonArray());
			data.addProperty("shareUrl", Store.text(article, "shareUrl"));
			data.addProperty("comment_num", String.valueOf(store.where("comments", "newsId", Store.text(article, "id")).size()));
			com.google.gson.JsonArray recommend = new com.google.gson.JsonArray();
			for (JsonObject other : store.where("articles", a -> "is_img".equals(Store.text(a, "newsAttribute")) && a != article)) {
				JsonObject item = new JsonObject();
				item.addProperty("id", Store.text(other, "id"));
				item.addProperty("title", Store.text(other, "title"));
				item.addProperty("imgUrl", other.has("imgurls") && other.getAsJsonArray("imgurls").size() > 0 ? other.getAsJsonArray("imgurls").get(0).getAsString() : "");
				recommend.add(item);
			}
			data.add("recommend", recommend);
			return ok(data);
		});
		// A topic (id): the topic item as specInfo and its articles (topic_id), a page of them.
		server.on("News/specialSubject", call -> {
			JsonObject topic = store.find("articles", "id", call.param("id"));
			if (topic == null) {
				return error(1, "专题不存在");
			}
			JsonObject data = new JsonObject();
			data.add("specInfo", topic);
			data.add("articles", Store.array(Store.page(store.where("articles", "topic_id", call.param("id")), call.intParam("page", 1), PAGE_SIZE)));
			return ok(data);
		});
		// The quizzes: all of them (nerve/past), or those the user answered (nerve/my, the store's jiandan_answers).
		server.on("nerve/past", call -> ok(Store.array(Store.page(jianDan(store, null), call.intParam("page", 1), PAGE_SIZE))));
		server.on("nerve/my", call -> ok(Store.array(Store.page(jianDan(store, call.param("user_id")), call.intParam("page", 1), PAGE_SIZE))));
		server.on("system/hot_word", call -> {
			com.google.gson.JsonArray words = new com.google.gson.JsonArray();
			store.list("hot_words").forEach(w -> words.add(Store.text(w, "word")));
			return ok(words);
		});
		// Articles whose title holds the keyword (a page of them) and users whose nickname holds it.
		server.on("search/index", call -> {
			String word = call.param("keyword").trim();
			if (word.isEmpty()) {
				return error(1, "搜索内容不能为空");
			}
			List<JsonObject> found = store.where("articles", a -> Store.text(a, "title").contains(word));
			com.google.gson.JsonArray users = new com.google.gson.JsonArray();
			for (JsonObject user : store.where("users", u -> Store.text(u, "nick_name").contains(word))) {
				JsonObject item = new JsonObject();
				item.addProperty("userId", Store.text(user, "user_id"));
				item.addProperty("headIconUrl", Store.text(user, "avatar_url"));
				users.add(item);
			}
			JsonObject data = new JsonObject();
			data.addProperty("articles_count", String.valueOf(found.size()));
			data.add("articles", Store.array(Store.page(found, call.intParam("page", 1), PAGE_SIZE)));
			data.addProperty("users_count", String.valueOf(users.size()));
			data.add("users", users);
			return ok(data);
		});
		// A shop article's goods (goods_id, the shop's shop_goods) with its reviews and the packages that hold it.
		server.on("Ruan/index", call -> {
			JsonObject goods = store.find("shop_goods", "goods_id", call.param("goods_id"));
			if (goods == null) {
				return error(1, "商品不存在");
			}
			JsonObject data = goods.deepCopy();
			List<JsonObject> reviews = store.where("shop_comments", "goods_id", call.param("goods_id"));
			data.add("comment", Store.array(reviews));
			data.addProperty("comment_number", reviews.size());
			com.google.gson.JsonArray packages = new com.google.gson.JsonArray();
			for (JsonObject article : store.list("articles")) {
				List<JsonObject> held = packages(store, article);
				for (int i = 0; i < held.size(); i++) {
					if (article.getAsJsonArray("packages").get(i).getAsJsonObject().getAsJsonArray("goods_ids").contains(new com.google.gson.JsonPrimitive(call.param("goods_id")))) {
						packages.add(held.get(i));
					}
				}
			}
			data.add("package_list", packages);
			return ok(data);
		});
		// A package article (arc_id): its text and its packages, each with its goods from shop_goods.
		server.on("Ruan/package", call -> {
			JsonObject article = store.find("articles", "id", call.param("arc_id"));
			if (article == null) {
				return error(1, "文章不存在");
			}
			JsonObject data = new JsonObject();
			data.addProperty("arc_title", Store.text(article, "title"));
			data.addProperty("arc_content", Store.text(article, "newsContent"));
			data.addProperty("package_title", Store.text(article, "package_title"));
			data.add("package_list", Store.array(packages(store, article)));
			return ok(data);
		});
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
	 * time in seconds, the count of its stored comments, up to four other articles of its channel
	 * (aboutNews) and an ad config with no ads.
	 */
	static JsonObject details(Store store, JsonObject article) {
		JsonObject content = article.deepCopy();
		content.addProperty("webContent", Store.text(article, "newsContent"));
		content.addProperty("publishTime", seconds(Store.text(article, "publishTime")));
		content.addProperty("commentSum", String.valueOf(store.where("comments", "newsId", Store.text(article, "id")).size()));
		String channel = Store.text(article, "channel_id");
		content.add("aboutNews", Store.array(Store.page(store.where("articles", a -> a != article && !channel.isEmpty()
				&& channel.equals(Store.text(a, "channel_id"))), 1, 4)));
		JsonObject ads = AdsApi.adConfig(store, "article");
		if (ads == null) {
			ads = new JsonObject();
			ads.add("singleAd", new com.google.gson.JsonArray());
			ads.add("adNewsList", new com.google.gson.JsonArray());
		}
		content.add("ADConfig", ads);
		return content;
	}

	/** "2026-12-13 09:00" as seconds since 1970 (in the local time zone), 0 where it doesn't parse. */
	static long seconds(String time) {
		try {
			return java.time.LocalDateTime.parse(time.trim().replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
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
		// Shown at once: no one reviews comments here (ischeck "1", as CommentUtils.selectComment reads it).
		comment.addProperty("ischeck", "1");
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

	/** A praise stored once per user and item; the comment praised (if any) counts it in laud. */
	static JsonObject praise(Store store, Call call, String kind, String id, JsonObject comment) {
		String user = call.param("user_id");
		if (!store.where("praises", p -> kind.equals(Store.text(p, "kind")) && id.equals(Store.text(p, "id")) && user.equals(Store.text(p, "user_id"))).isEmpty()) {
			return error(1, "已经赞过了");
		}
		JsonObject praise = new JsonObject();
		praise.addProperty("kind", kind);
		praise.addProperty("id", id);
		praise.addProperty("user_id", user);
		store.add("praises", null, praise);
		if (comment != null) {
			comment.addProperty("laud", String.valueOf(Integer.parseInt(Store.text(comment, "laud").isEmpty() ? "0" : Store.text(comment, "laud")) + 1));
		}
		JsonObject data = new JsonObject();
		data.addProperty("notice_num", "1");
		return ok(data);
	}

	/** The quiz articles (is_jiandan, is_jiandan_result), or those that user answered. */
	static List<JsonObject> jianDan(Store store, String user) {
		return store.where("articles", a -> Store.text(a, "newsAttribute").startsWith("is_jiandan")
				&& (user == null || !store.where("jiandan_answers", q -> user.equals(Store.text(q, "user_id")) && Store.text(a, "id").equals(Store.text(q, "aid"))).isEmpty()));
	}

	/** An article's packages (its "packages": package_id, package_name, package_price, goods_ids) with their goods. */
	static List<JsonObject> packages(Store store, JsonObject article) {
		List<JsonObject> packages = new java.util.ArrayList<JsonObject>();
		if (!article.has("packages")) {
			return packages;
		}
		for (com.google.gson.JsonElement e : article.getAsJsonArray("packages")) {
			JsonObject pack = e.getAsJsonObject().deepCopy();
			com.google.gson.JsonArray goodsList = new com.google.gson.JsonArray();
			for (com.google.gson.JsonElement id : pack.getAsJsonArray("goods_ids")) {
				JsonObject goods = store.find("shop_goods", "goods_id", id.getAsString());
				if (goods != null) {
					JsonObject item = new JsonObject();
					item.addProperty("goods_id", Store.text(goods, "goods_id"));
					item.addProperty("goods_name", Store.text(goods, "goods_name"));
					item.add("goods_attr", goods.has("goods_attr") ? goods.get("goods_attr") : new com.google.gson.JsonArray());
					goodsList.add(item);
				}
			}
			pack.remove("goods_ids");
			pack.add("goods_list", goodsList);
			packages.add(pack);
		}
		return packages;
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
