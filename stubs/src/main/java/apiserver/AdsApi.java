package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The ads part (the app's own ad config) of the {@link ApiServer} replacement:
 * <ul>
 * <li>Ad/shop: the banner ads of a page, by its ad_type ("discover", "mission"): the store's
 * "shop_ads" of that ad_type, in the answer that AdReuslt reads (code 200, data [{url, ...}]).</li>
 * <li>{@link #adConfig}: the ADConfig of a news list or article answer (com.teldero.bean.ad.AdConfig):
 * the store's "ads" of that page, grouped by their "list" (adNewsList, circleAdList, randAdConfig,
 * singleAd, bannerAdList) in adPosition order (AdCache takes the last as the largest position), with
 * circleNum from the "ad_settings" object.</li>
 * </ul>
 */
final class AdsApi {

	private static final String[] LISTS = { "adNewsList", "circleAdList", "randAdConfig", "singleAd", "bannerAdList" };

	private AdsApi() {
	}

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("Ad/shop", call -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("code", 200);
			answer.add("data", Store.array(store.where("shop_ads", "ad_type", call.param("ad_type"))));
			return answer;
		});
	}

	/** The ADConfig of page ("news", "article"), null where the store has no ads for it. */
	static JsonObject adConfig(Store store, String page) {
		List<JsonObject> ads = store.where("ads", "page", page);
		if (ads.isEmpty()) {
			return null;
		}
		ads.sort(Comparator.comparingInt(ad -> ad.has("adPosition") ? ad.get("adPosition").getAsInt() : 0));
		JsonObject config = new JsonObject();
		for (String list : LISTS) {
			JsonArray items = new JsonArray();
			for (JsonObject ad : ads) {
				if (list.equals(Store.text(ad, "list"))) {
					items.add(ad);
				}
			}
			config.add(list, items);
		}
		JsonObject settings = store.object("ad_settings");
		config.addProperty("circleNum", settings.has("circleNum") ? settings.get("circleNum").getAsInt() : 0);
		return config;
	}
}
