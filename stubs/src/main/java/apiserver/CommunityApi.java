package apiserver;

/** The community part (circles, posts, comments, messages) of the {@link ApiServer} replacement. */
final class CommunityApi {

	private CommunityApi() {
	}

	static void register(ApiServer server) {
	}
}
