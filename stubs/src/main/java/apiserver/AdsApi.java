package apiserver;

/** The ads part (the app's own ad config) of the {@link ApiServer} replacement. */
final class AdsApi {

	private AdsApi() {
	}

	static void register(ApiServer server) {
	}
}
