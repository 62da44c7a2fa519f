package valnonix;

/**
 * One text answer of a server request.
 */
public interface ResultCallback {
	/**
	 * Called with the server's text, or with an answer the caller builds.
	 */
	void onResult(String result);
}
