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
			data.add("ADConfig", AdsApi.adConfig(store, "news"));
			return ok(data);
		});
		server.on("Activity/index", call -> {
			JsonObject promo = store.object("promo");
			return ok(promo.has("imgurl") && promo.has("weburl") ? promo : null);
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
