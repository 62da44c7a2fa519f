package valnonix;

import android.app.Activity;
import android.os.Message;

/**
 * Base of the SDK's request centers. Each center's own Handler hands its messages to
 * dispatchMessage, which passes them to handleMessage unless the center takes them itself.
 */
public abstract class BaseCenter {
	/** The activity the center's current request runs for. */
	protected Activity activity;

	protected void dispatchMessage(Message msg) {
		handleMessage(msg);
	}

	/**
	 * Does nothing here; a center overrides it to act on its messages.
	 */
	protected void handleMessage(Message msg) {
	}
}
