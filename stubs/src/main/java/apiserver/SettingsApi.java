package apiserver;

import com.google.gson.JsonObject;

/**
 * The settings and update part of the {@link ApiServer} replacement: the update check
 * (system/app_update): the store's "update" object when its update_version is above the caller's
 * versioncode, else update_type 0 ("no update") with the caller's version.
 */
final class SettingsApi {

	private SettingsApi() {
	}

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("system/app_update", call -> {
			JsonObject update = store.object("update");
			int current = call.intParam("versioncode", 0);
			int latest = update.has("update_version") ? update.get("update_version").getAsInt() : 0;
			JsonObject data = update.deepCopy();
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
	}
}
