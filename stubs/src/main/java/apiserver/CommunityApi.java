package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The community part (circles, posts, comments, messages) of the {@link ApiServer} replacement.
 * Circles are the store's "circles" (BoardListBean fields), posts its "threads" (the list fields of
 * ForumEntity, the body in "message", the time in "dateline", seconds), comments on posts its
 * "circle_comments" (a reply names the comment it answers in "original_pid"), praise of posts its
 * "thread_praise", the discover page's channels "discover" (FindListData; the shop part reads the same), recommended
 * apps "recommend_apps" and submitted links "contributions" (status 0 while they wait for review). Counts, circle
 * names and times ago are computed from these.
 */
final class CommunityApi {

	static final int PAGE_SIZE = 10;

	private CommunityApi() {
	}

	static void register(ApiServer server) {
		Store store = server.store;
		// The circle list of the forum tab (CircleList: error and data) and of the circle chooser.
		server.on("/api/circle_list.php", call -> answer("0", "", circles(store)));
		server.on("Plate/index", call -> answer("0", "", circles(store)));
		// A circle's posts (ForumListNew), newest first by dateline or by the last comment (lastpost).
		server.on("ThreadList/index", call -> {
			List<JsonObject> threads = store.where("threads", "fid", call.param("fid"));
			boolean byReply = "lastpost".equals(call.param("order"));
			threads.sort(Comparator.comparingLong((JsonObject t) -> byReply ? lastPost(store, t) : time(t)).reversed());
			JsonArray rows = new JsonArray();
			for (JsonObject t : Store.page(threads, call.intParam("page", 1), PAGE_SIZE)) {
				rows.add(listItem(store, t));
			}
			JsonObject data = new JsonObject();
			data.add("newsList", rows);
			return answer("0", "", data);
		});
		// One post (ForumContentNew): its body, images, praise and circle.
		server.on("Thread/index", call -> {
			JsonObject thread = store.find("threads", "tid", call.param("tid"));
			return thread == null ? answer("1", "帖子不存在", null) : answer("0", "", detail(store, thread, call.param("user_id")));
		});
		// A post's comments (CircleCommmentList): the comments on the post, each with its replies.
		server.on("Comment/index", call -> {
			String tid = call.param("tid");
			List<JsonObject> top = store.where("circle_comments", c -> tid.equals(Store.text(c, "tid")) && Store.text(c, "original_pid").isEmpty());
			top.sort(Comparator.comparingLong(CommunityApi::time).reversed());
			JsonArray rows = new JsonArray();
			for (JsonObject c : Store.page(top, call.intParam("page", 1), PAGE_SIZE)) {
				JsonObject row = comment(c);
				JsonArray replies = new JsonArray();
				for (JsonObject r : store.where("circle_comments", "original_pid", Store.text(c, "commentId"))) {
					replies.add(comment(r));
				}
				row.add("replys", replies);
				rows.add(row);
			}
			JsonObject data = new JsonObject();
			data.add("allCommentList", rows);
			data.add("hotCommentList", new JsonArray());
			data.addProperty("commentSum", String.valueOf(store.where("circle_comments", "tid", tid).size()));
			return answer("0", "", data);
		});
		// Those who praised a post (ZanMeListBean).
		server.on("Praise/threadPraiseList", call -> {
			List<JsonObject> praise = store.where("thread_praise", "tid", call.param("tid"));
			JsonObject data = new JsonObject();
			data.add("list", Store.array(Store.page(praise, call.intParam("page", 1), PAGE_SIZE)));
			JsonObject answer = NewsApi.ok(data);
			return answer;
		});
		// Praise of a post, once a user; of a comment, counted on the comment.
		server.on("praise/bbs_thread_praise", call -> {
			String tid = call.param("arc_id");
			String uid = call.param("user_id");
			if (store.find("threads", "tid", tid) == null) {
				return answer("1", "帖子不存在", null);
			}
			if (!store.where("thread_praise", p -> tid.equals(Store.text(p, "tid")) && uid.equals(Store.text(p, "user_id"))).isEmpty()) {
				return answer("1", "已经赞过了", null);
			}
			JsonObject praise = new JsonObject();
			praise.addProperty("tid", tid);
			praise.addProperty("user_id", uid);
			praise.addProperty("username", call.param("nickname"));
			praise.addProperty("dateline", System.currentTimeMillis() / 1000);
			store.add("thread_praise", "praise_id", praise);
			return answer("0", "", notice());
		});
		server.on("praise/bbs_reply_praise", call -> {
			JsonObject comment = store.find("circle_comments", "commentId", call.param("comment_id"));
			if (comment == null) {
				return answer("1", "评论不存在", null);
			}
			comment.addProperty("praiseTotal", String.valueOf(Store.text(comment, "praiseTotal").isEmpty() ? 1 : Long.parseLong(Store.text(comment, "praiseTotal")) + 1));
			return answer("0", "", notice());
		});
		// A comment on a post (comment_type 1) or a reply to a comment (2, original_pid), as CommentSender reads it.
		server.on("comment/postComment", call -> {
			JsonObject thread = store.find("threads", "tid", call.param("tid"));
			String message = call.param("message").trim();
			if (thread == null || message.isEmpty()) {
				return answer("1", thread == null ? "帖子不存在" : "评论内容不能为空", null);
			}
			JsonObject c = new JsonObject();
			c.addProperty("tid", Store.text(thread, "tid"));
			c.addProperty("userId", call.param("user_id"));
			c.addProperty("userName", call.param("nickname"));
			c.addProperty("content", message);
			c.addProperty("dateline", System.currentTimeMillis() / 1000);
			if ("2".equals(call.param("comment_type"))) {
				c.addProperty("original_pid", call.param("original_pid"));
				c.addProperty("reply_uid", call.param("fuid"));
			}
			store.add("circle_comments", "commentId", c);
			JsonObject data = new JsonObject();
			data.addProperty("commentId", Store.text(c, "commentId"));
			data.addProperty("articleId", Store.text(thread, "tid"));
			data.addProperty("content", message);
			data.addProperty("loushu", String.valueOf(store.where("circle_comments", "tid", Store.text(thread, "tid")).size()));
			data.addProperty("score_status", 0);
			return answer("0", "评论成功", data);
		});
		// A new post (SendArticalBase: data.thread as the lists give it); its images uploaded first.
		server.on("Thread/postThread", call -> {
			String subject = call.param("subject").trim();
			String message = call.param("message").trim();
			if (subject.isEmpty() || message.isEmpty()) {
				return answer("1", "标题和内容不能为空", null);
			}
			JsonObject t = new JsonObject();
			t.addProperty("fid", call.param("fid"));
			t.addProperty("title", subject);
			t.addProperty("message", message);
			t.addProperty("authorId", call.param("uid"));
			t.addProperty("author", call.param("username"));
			t.addProperty("location", call.param("address"));
			t.addProperty("dateline", System.currentTimeMillis() / 1000);
			t.addProperty("views", "0");
			store.add("threads", "tid", t);
			JsonObject data = new JsonObject();
			data.add("thread", listItem(store, t));
			return answer("0", "发表成功", data);
		});
		server.on("Thread/imgUpload", call -> {
			byte[] img = call.files.get("img");
			if (img == null || img.length == 0) {
				return answer("1", "图片上传失败", null);
			}
			JsonObject upload = new JsonObject();
			upload.addProperty("size", img.length);
			store.add("thread_images", "image_id", upload);
			upload.addProperty("fileName", "http://img.forum.example/forum/" + Store.text(upload, "image_id") + ".jpg");
			JsonObject data = new JsonObject();
			data.addProperty("fileName", Store.text(upload, "fileName"));
			return answer("0", "", data);
		});
		// A link submitted for review (the contribute page): kept with its title and sender.
		server.on("Contribute/postArticleInfo", call -> {
			if (call.param("article_url").isEmpty()) {
				return answer("1", "投稿链接不能为空！", null);
			}
			JsonObject c = new JsonObject();
			c.addProperty("user_id", call.param("user_id"));
			c.addProperty("authorId", call.param("user_id"));
			c.addProperty("status", "0");
			c.addProperty("title", call.param("article_title"));
			c.addProperty("url", call.param("article_url"));
			c.addProperty("publishTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
			store.add("contributions", "id", c);
			return answer("0", "提交成功", null);
		});
		// The discover page's channels (FindListBean) and the recommended apps (GameListBase).
		server.on("discover/channel", call -> NewsApi.ok(Store.array(store.list("discover"))));
		server.on("Apps/index", call -> {
			JsonObject data = new JsonObject();
			data.add("items", Store.array(Store.page(store.list("recommend_apps"), call.intParam("page", 1), PAGE_SIZE)));
			return NewsApi.ok(data);
		});
		registerMessages(server);
	}

	/** The message services of the message centre, their service ids and names. */
	static final String[] SERVICES = { "user_comment", "user_praise", "user_follow", "user_sys_msg", "sys_msg" };
	private static final String[] SERVICE_NAMES = { "评论我的", "赞我的", "关注我的", "系统通知", "系统消息" };

	/**
	 * The message centre of the signed-in user (user_id), computed from the store: comments on their
	 * posts and replies to their comments, praise of their posts, follows of them ("follows":
	 * user_id follows follow_uid, the fan's name from "users") and system messages ("system_messages", by service, uid "0" for
	 * everyone). Each service's unread count is what lies past the last id that the user reported
	 * read (callback_read_service, kept in "message_reads").
	 */
	private static void registerMessages(ApiServer server) {
		Store store = server.store;
		server.on("action/message_center", call -> {
			String uid = call.param("user_id");
			JsonArray services = new JsonArray();
			for (int i = 0; i < SERVICES.length; i++) {
				List<JsonObject> items = messages(store, SERVICES[i], uid);
				JsonObject info = new JsonObject();
				info.addProperty("service_id", i + 1);
				info.addProperty("service_domain", SERVICES[i]);
				info.addProperty("service_name", SERVICE_NAMES[i]);
				info.addProperty("last_msg_id", items.isEmpty() ? "0" : Store.text(items.get(items.size() - 1), "id"));
				JsonObject summary = new JsonObject();
				summary.addProperty("service_type", "service");
				summary.addProperty("biz_info", info.toString());
				summary.addProperty("unread_count", after(items, readMark(store, uid, SERVICES[i])).size());
				services.add(summary);
			}
			JsonObject data = new JsonObject();
			data.addProperty("user_id", uid);
			data.add("user_services", services);
			return messageAnswer(uid, data, null);
		});
		server.on("/api/apps/index.php#msg_detail_list", call -> {
			String uid = call.param("user_id");
			String domain = domain(call);
			String last = call.params.containsKey("last_comment_id") ? call.param("last_comment_id")
					: call.params.containsKey("last_praise_id") ? call.param("last_praise_id")
					: call.params.containsKey("last_follow_id") ? call.param("last_follow_id") : call.param("last_msgid");
			List<JsonObject> items = messages(store, domain, uid);
			String lastId = items.isEmpty() ? "0" : Store.text(items.get(items.size() - 1), "id");
			return messageAnswer(uid, Store.array(after(items, last)), lastId);
		});
		server.on("action/callback_read_service", call -> {
			String uid = call.param("user_id");
			JsonObject mark = first(store.where("message_reads", r -> uid.equals(Store.text(r, "user_id"))
					&& call.param("service_domain").equals(Store.text(r, "service_domain"))));
			if (mark == null) {
				mark = new JsonObject();
				mark.addProperty("user_id", uid);
				mark.addProperty("service_domain", call.param("service_domain"));
				store.add("message_reads", null, mark);
			}
			if (number(call.param("last_msgid")) > number(Store.text(mark, "last_msgid"))) {
				mark.addProperty("last_msgid", call.param("last_msgid"));
			}
			return NewsApi.ok(null);
		});
		// The conversation under a comment (RePlyCommentActivity): the comments on the post (subject_id)
		// of the user and of the one they talk to (to_uid), oldest first, past last_id; msgType 1
		// for the other's, 0 for the user's own.
		server.on("/api/apps/index.php#comment_chat", call -> {
			String uid = call.param("user_id");
			String other = call.param("to_uid");
			List<JsonObject> replies = new ArrayList<JsonObject>();
			for (JsonObject c : store.where("circle_comments", "tid", call.param("subject_id"))) {
				String from = Store.text(c, "userId");
				if (!from.equals(uid) && !from.equals(other)) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("id", Store.text(c, "commentId"));
				row.addProperty("comment_id", Store.text(c, "commentId"));
				row.addProperty("fid", Store.text(c, "tid"));
				row.addProperty("from_uid", from);
				row.addProperty("from_username", Store.text(c, "userName"));
				row.addProperty("from_user_avatar", Store.text(c, "userImg"));
				row.addProperty("comment", Store.text(c, "content"));
				row.addProperty("comment_createtime", date(time(c)));
				row.addProperty("msgType", from.equals(uid) ? 0 : 1);
				replies.add(row);
			}
			replies.sort(Comparator.comparingLong(r -> number(Store.text(r, "id"))));
			JsonObject data = new JsonObject();
			data.add("comment_data", Store.array(after(replies, call.param("last_id"))));
			return messageAnswer(uid, data, null);
		});
		// The other services of the interaction centre ("more_messages"), a page at a time.
		server.on("action/message_more", call -> {
			JsonArray services = new JsonArray();
			for (JsonObject m : Store.page(store.list("more_messages"), call.intParam("page", 1), PAGE_SIZE)) {
				JsonObject summary = new JsonObject();
				summary.addProperty("service_type", "service");
				summary.addProperty("biz_info", m.toString());
				services.add(summary);
			}
			JsonObject data = new JsonObject();
			data.add("user_services", services);
			return messageAnswer(call.param("user_id"), data, null);
		});
	}

	/** The envelope of the message calls: is_login 1 while nobody is signed in, and the last message id. */
	private static JsonObject messageAnswer(String uid, JsonElement data, String lastId) {
		JsonObject answer = NewsApi.ok(data);
		answer.addProperty("is_login", uid.isEmpty() || "0".equals(uid) ? 1 : 0);
		if (lastId != null) {
			answer.addProperty("last_msgid", lastId);
		}
		return answer;
	}

	/** The service a detail list asks for: by its service id, else by the name of its last-id field. */
	private static String domain(Call call) {
		int id = call.intParam("service_id", 0);
		if (id > 0 && id <= SERVICES.length) {
			return SERVICES[id - 1];
		}
		return call.params.containsKey("last_comment_id") ? "user_comment" : call.params.containsKey("last_praise_id")
				? "user_praise" : call.params.containsKey("last_follow_id") ? "user_follow" : "user_sys_msg";
	}

	private static String readMark(Store store, String uid, String domain) {
		JsonObject mark = first(store.where("message_reads", r -> uid.equals(Store.text(r, "user_id")) && domain.equals(Store.text(r, "service_domain"))));
		return mark == null ? "0" : Store.text(mark, "last_msgid");
	}

	/** The messages whose id is past last. */
	private static List<JsonObject> after(List<JsonObject> items, String last) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject item : items) {
			if (number(Store.text(item, "id")) > number(last)) {
				rows.add(item);
			}
		}
		return rows;
	}

	/** One service's messages to the user, oldest first, in the fields of the service's list. */
	private static List<JsonObject> messages(Store store, String domain, String uid) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (uid.isEmpty() || "0".equals(uid)) {
			return rows;
		}
		if ("user_comment".equals(domain)) {
			for (JsonObject c : store.list("circle_comments")) {
				JsonObject thread = store.find("threads", "tid", Store.text(c, "tid"));
				JsonObject replied = store.find("circle_comments", "commentId", Store.text(c, "original_pid"));
				boolean onMine = replied == null && thread != null && uid.equals(Store.text(thread, "authorId"));
				boolean toMe = replied != null && uid.equals(Store.text(replied, "userId"));
				if (uid.equals(Store.text(c, "userId")) || !(onMine || toMe)) {
					continue;
				}
				JsonObject comment = new JsonObject();
				comment.addProperty("from_uid", Store.text(c, "userId"));
				comment.addProperty("from_username", Store.text(c, "userName"));
				comment.addProperty("from_user_avatar", Store.text(c, "userImg"));
				comment.addProperty("comment", Store.text(c, "content"));
				comment.addProperty("comment_createtime", date(time(c)));
				comment.addProperty("comment_id", Store.text(c, "commentId"));
				comment.addProperty("is_recomment", toMe ? 1 : 0);
				if (toMe) {
					JsonObject re = new JsonObject();
					re.addProperty("from_uid", uid);
					re.addProperty("from_username", Store.text(replied, "userName"));
					re.addProperty("comment", Store.text(replied, "content"));
					re.addProperty("comment_createtime", date(time(replied)));
					comment.add("recomment_data", re);
				}
				JsonObject row = new JsonObject();
				row.addProperty("id", Store.text(c, "commentId"));
				row.addProperty("uid", uid);
				row.add("comment_data", comment);
				row.add("post_data", post(store, thread));
				rows.add(row);
			}
		} else if ("user_praise".equals(domain)) {
			for (JsonObject p : store.list("thread_praise")) {
				JsonObject thread = store.find("threads", "tid", Store.text(p, "tid"));
				if (thread == null || !uid.equals(Store.text(thread, "authorId")) || uid.equals(Store.text(p, "user_id"))) {
					continue;
				}
				JsonObject praise = new JsonObject();
				praise.addProperty("is_recomment", 0);
				praise.addProperty("praise_desc", "赞了你的帖子");
				praise.addProperty("from_uid", Store.text(p, "user_id"));
				praise.addProperty("from_username", Store.text(p, "username"));
				praise.addProperty("from_user_avatar", Store.text(p, "avatar"));
				praise.addProperty("praise_createtime", date(time(p)));
				JsonObject row = new JsonObject();
				row.addProperty("id", Store.text(p, "praise_id"));
				row.addProperty("uid", uid);
				row.add("praise_data", praise);
				row.add("post_data", post(store, thread));
				rows.add(row);
			}
		} else if ("user_follow".equals(domain)) {
			for (JsonObject f : store.where("follows", "follow_uid", uid)) {
				JsonObject fan = store.find("users", "user_id", Store.text(f, "user_id"));
				JsonObject row = new JsonObject();
				row.addProperty("id", Store.text(f, "time"));
				row.addProperty("uid", uid);
				row.addProperty("from_uid", Store.text(f, "user_id"));
				row.addProperty("from_username", fan == null ? "" : Store.text(fan, "nick_name"));
				row.addProperty("from_user_avatar", fan == null ? "" : Store.text(fan, "avatar_url"));
				row.addProperty("vip", fan == null ? "0" : Store.text(fan, "vip"));
				rows.add(row);
			}
		} else {
			for (JsonObject m : store.where("system_messages", "service", domain)) {
				if ("0".equals(Store.text(m, "uid")) || uid.equals(Store.text(m, "uid"))) {
					rows.add(m);
				}
			}
		}
		rows.sort(Comparator.comparingLong(r -> number(Store.text(r, "id"))));
		return rows;
	}

	/** The post that a message is about (ComPosterData), a circle post (type 2). */
	private static JsonObject post(Store store, JsonObject thread) {
		JsonObject post = new JsonObject();
		if (thread == null) {
			return post;
		}
		JsonObject item = listItem(store, thread);
		post.addProperty("post_id", Store.text(thread, "tid"));
		post.addProperty("post_type", 2);
		post.addProperty("post_title", Store.text(thread, "title"));
		post.addProperty("post_summary", Store.text(item, "newsAbstract"));
		post.addProperty("post_image", item.getAsJsonArray("picList").size() == 0 ? "" : item.getAsJsonArray("picList").get(0).getAsString());
		post.addProperty("post_create_time", date(time(thread)));
		post.addProperty("cate_id", Store.text(thread, "fid"));
		JsonObject author = new JsonObject();
		author.addProperty("from_uid", Store.text(thread, "authorId"));
		author.addProperty("from_username", Store.text(thread, "author"));
		author.addProperty("user_group", Store.text(thread, "level"));
		post.add("post_userinfo", author);
		return post;
	}

	private static JsonObject first(List<JsonObject> items) {
		return items.isEmpty() ? null : items.get(0);
	}

	private static long number(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A time as the message lists read it: yyyy-MM-dd HH:mm:ss. */
	private static String date(long seconds) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
	}

	/** The envelope of the forum's answers: error and msg as text, and the data. */
	static JsonObject answer(String error, String msg, JsonElement data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error", error);
		answer.addProperty("msg", msg);
		if (data != null) {
			answer.add("data", data);
		}
		return answer;
	}

	private static JsonObject notice() {
		JsonObject data = new JsonObject();
		data.addProperty("notice_num", "1");
		return data;
	}

	/** The circles, each with its number of posts. */
	private static JsonArray circles(Store store) {
		JsonArray rows = new JsonArray();
		for (JsonObject c : store.list("circles")) {
			rows.add(circle(store, c));
		}
		return rows;
	}

	private static JsonObject circle(Store store, JsonObject c) {
		JsonObject row = c.deepCopy();
		row.addProperty("threads", String.valueOf(store.where("threads", "fid", Store.text(c, "fid")).size()));
		return row;
	}

	/** A post as the lists give it (ForumEntity): its abstract, replies, circle name and time ago. */
	static JsonObject listItem(Store store, JsonObject t) {
		JsonObject row = t.deepCopy();
		String message = Store.text(t, "message").replaceAll("<[^>]*>", "");
		row.addProperty("newsAbstract", message.length() > 50 ? message.substring(0, 50) : message);
		row.addProperty("replies", String.valueOf(store.where("circle_comments", "tid", Store.text(t, "tid")).size()));
		row.addProperty("publishTime", time(t));
		row.addProperty("timeAgo", ago(time(t)));
		JsonObject circle = store.find("circles", "fid", Store.text(t, "fid"));
		row.addProperty("circleName", circle == null ? "" : Store.text(circle, "name"));
		JsonArray pics = new JsonArray();
		if (t.has("imgArr")) {
			for (JsonElement img : t.getAsJsonArray("imgArr")) {
				pics.add(Store.text(img.getAsJsonObject(), "img"));
			}
		}
		row.add("picList", pics);
		row.addProperty("picCount", String.valueOf(pics.size()));
		return row;
	}

	/** A post in full (ForumContentNew.DataBean): comments and praise counted, its circle. */
	private static JsonObject detail(Store store, JsonObject t, String userId) {
		JsonObject row = t.deepCopy();
		String tid = Store.text(t, "tid");
		row.addProperty("title1", Store.text(t, "title"));
		row.addProperty("webContent", Store.text(t, "message"));
		// The client that uploads images writes its body as HTML with their <img> markup.
		row.addProperty("isNewVersion", Store.text(t, "message").contains("<img"));
		row.addProperty("publishTime", String.valueOf(time(t)));
		row.addProperty("commentSum", String.valueOf(store.where("circle_comments", "tid", tid).size()));
		List<JsonObject> praise = store.where("thread_praise", "tid", tid);
		List<String> names = new ArrayList<String>();
		for (JsonObject p : praise) {
			names.add(Store.text(p, "username"));
		}
		row.addProperty("laud", String.valueOf(praise.size()));
		row.addProperty("praiseTotal", String.valueOf(praise.size()));
		row.addProperty("laudList", String.join(",", names));
		row.add("praiseList", Store.array(praise));
		boolean follows = !store.where("follows", f -> userId.equals(Store.text(f, "user_id"))
				&& Store.text(t, "authorId").equals(Store.text(f, "follow_uid"))).isEmpty();
		row.addProperty("follow", follows ? 1 : 0);
		JsonObject circle = store.find("circles", "fid", Store.text(t, "fid"));
		if (circle != null) {
			row.add("circleInfo", circle(store, circle));
		}
		return row;
	}

	/** A comment as the comment lists give it (Comment): its time ago. */
	private static JsonObject comment(JsonObject c) {
		JsonObject row = c.deepCopy();
		row.addProperty("publishTime", ago(time(c)));
		if (!row.has("praiseTotal")) {
			row.addProperty("praiseTotal", "0");
		}
		return row;
	}

	/** The time of the post's last comment, or of the post. */
	private static long lastPost(Store store, JsonObject t) {
		long last = time(t);
		for (JsonObject c : store.where("circle_comments", "tid", Store.text(t, "tid"))) {
			last = Math.max(last, time(c));
		}
		return last;
	}

	static long time(JsonObject item) {
		try {
			return Long.parseLong(Store.text(item, "dateline"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A time as the lists show it: 刚刚, N分钟前, N小时前, N天前. */
	static String ago(long seconds) {
		long s = System.currentTimeMillis() / 1000 - seconds;
		if (s < 60) {
			return "刚刚";
		} else if (s < 3600) {
			return s / 60 + "分钟前";
		} else if (s < 86400) {
			return s / 3600 + "小时前";
		}
		return s / 86400 + "天前";
	}
}
