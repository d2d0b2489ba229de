package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Locale;

/**
 * The settings and update part of the {@link ApiServer} replacement.
 * <ul>
 * <li>The update check (system/app_update): the store's "update" object when its update_version is above
 * the caller's versioncode, else update_type 0 ("no update") with the caller's version. A call with
 * install=1 (the install dialog's report) is kept in "update_installs" first.</li>
 * <li>The update package at the update object's update_url: the file that its update_file names
 * (a path from the working directory).</li>
 * <li>Feedback (the forum's advice.php, GBK): kept in "feedback".</li>
 * <li>Help: the questions of "help" (api/help.php, a bare array), one answer's content by id
 * (help/help_arc).</li>
 * <li>Recommended apps (api/app_json.php): "recommended_apps" with error "0".</li>
 * <li>The user search's "more users" list (search/users): the "users" whose nick_name holds the keyword,
 * 10 a page, with the caller's follow of each.</li>
 * </ul>
 */
final class SettingsApi {

	private SettingsApi() {
	}

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("system/app_update", call -> {
			if ("1".equals(call.param("install"))) {
				JsonObject report = new JsonObject();
				for (String field : new String[] { "app_package", "versioncode", "user_id", "device_uuid", "a" }) {
					report.addProperty(field, call.param(field));
				}
				store.add("update_installs", null, report);
			}
			JsonObject update = store.object("update");
			int current = call.intParam("versioncode", 0);
			int latest = update.has("update_version") ? update.get("update_version").getAsInt() : 0;
			JsonObject data = update.deepCopy();
			data.remove("update_file");
			for (String field : new String[] { "update_url", "update_name", "update_desc" }) {
				data.addProperty(field, Store.text(update, field));
			}
			data.addProperty("change_package", update.has("change_package") ? update.get("change_package").getAsInt() : 0);
			if (latest <= current) {
				data.addProperty("update_type", 0);
				data.addProperty("update_version", String.valueOf(current));
			}
			return NewsApi.ok(data);
		});
		String updateUrl = Store.text(store.object("update"), "update_url");
		if (!updateUrl.isEmpty()) {
			URI uri = URI.create(updateUrl);
			server.on(uri.getHost() + uri.getPath(), call -> {
				File file = new File(Store.text(store.object("update"), "update_file"));
				if (!file.isFile()) {
					throw new IllegalStateException("no update package " + file);
				}
				return file;
			});
		}
		server.on("bbs.forum.example/api/advice.php", call -> {
			call.charset = "GBK";
			JsonObject advice = new JsonObject();
			for (String field : new String[] { "type", "message", "email" }) {
				advice.addProperty(field, call.param(field));
			}
			return store.add("feedback", "id", advice);
		});
		server.on("api.news.example/api/help.php", call -> Store.array(store.list("help")));
		server.on("help/help_arc", call -> {
			JsonObject item = store.find("help", "id", call.param("id"));
			if (item == null) {
				return NewsApi.error(1, "no such question");
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("content", Store.text(item, "content"));
			return NewsApi.ok(reply);
		});
		server.on("api.wap.example/api/app_json.php", call -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("error", "0");
			answer.add("data", Store.array(store.list("recommended_apps")));
			return answer;
		});
		server.on("search/users", call -> {
			String keyword = call.param("keyword").toLowerCase(Locale.ROOT);
			List<JsonObject> users = store.where("users",
					u -> Store.text(u, "nick_name").toLowerCase(Locale.ROOT).contains(keyword));
			JsonArray rows = new JsonArray();
			for (JsonObject user : Store.page(users, call.intParam("page", 1), NewsApi.PAGE_SIZE)) {
				String id = Store.text(user, "user_id");
				JsonObject row = new JsonObject();
				row.addProperty("userId", id);
				row.addProperty("nickName", Store.text(user, "nick_name"));
				row.addProperty("headIconUrl", Store.text(user, "avatar_url"));
				row.addProperty("address", user.has("address") ? Store.text(user.getAsJsonObject("address"), "address") : "");
				row.addProperty("followStatus", store.where("follows", f -> Store.text(f, "user_id").equals(call.param("user_id"))
						&& Store.text(f, "follow_uid").equals(id)).isEmpty() ? 0 : 1);
				rows.add(row);
			}
			JsonObject data = new JsonObject();
			data.add("users", rows);
			return NewsApi.ok(data);
		});
	}
}
