package apiserver;

/** The account part (sign-up, sign-in, profile, follows, tasks, wallet) of the {@link ApiServer} replacement. */
final class AccountApi {

	private AccountApi() {
	}

	static void register(ApiServer server) {
	}
}
