package apiserver;

/** The push part (statistics reports) of the {@link ApiServer} replacement. */
final class PushApi {

	private PushApi() {
	}

	static void register(ApiServer server) {
	}
}
