package apiserver;

/** The games and earn part (games, ranks, comments, guides, earn items, cash-out) of the {@link ApiServer} replacement. */
final class GamesApi {

	private GamesApi() {
	}

	static void register(ApiServer server) {
	}
}
