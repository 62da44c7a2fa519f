/* Part of the stand-in game server (see GameServer): the endpoints that SDK start-up calls. */
package standin;

final class StartUpEndpoints {
	private StartUpEndpoints() {
	}

	static void register(GameServer server) {
		// The SMS centre of the phone's carrier, made from the carrier code the SDK sends.
		server.on("/smsCenter", form -> {
			String provider = form.getOrDefault("providerCode", "");
			return provider.isEmpty() ? "{\"result\":1,\"msg\":\"no carrier\"}"
					: "{\"result\":0,\"smsCenter\":\"+86" + provider + "0500\"}";
		});
	}
}
