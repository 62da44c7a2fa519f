package testsupport;

import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;

/** A game's login/registration callback that keeps what it heard. */
public final class UserAnswer implements OGSdkIUCenter {
	/**
	 * Volatile because SDK callbacks set these fields while await reads them on the test thread.
	 */
	public volatile OGSdkUser user;
	public volatile Integer error;

	@Override
	public void onSuccess(OGSdkUser u) {
		user = u;
	}

	@Override
	public void onError(int errorCode) {
		error = errorCode;
	}

	/** Waits for the answer: the server's answer text of a success, or "error N". */
	public String await() throws Exception {
		// If both a success and an error arrived, the success is reported.
		return SdkHost.await(() -> user != null ? user.getMsg() : error != null ? "error " + error : null);
	}
}
