package apiserver;

/** The shop part (goods, cart, addresses, orders, reviews, draws) of the {@link ApiServer} replacement. */
final class ShopApi {

	private ShopApi() {
	}

	static void register(ApiServer server) {
	}
}
