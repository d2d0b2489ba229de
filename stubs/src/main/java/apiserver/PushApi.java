package apiserver;

/**
 * The push part of the {@link ApiServer} replacement: no routes. The push implementation records its
 * statistics (StatReporter, in its provider) and sends them, with its click and registration reports,
 * through the push service's own connection (RequestSender packets to the push server, which can't be
 * had: requests wait in its request cache); none of it goes over HTTP to these hosts.
 */
final class PushApi {

	private PushApi() {
	}

	static void register(ApiServer server) {
	}
}
