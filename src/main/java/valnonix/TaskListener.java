package valnonix;

/**
 * Progress, finish and failure of a DownloadTask.
 */
public interface TaskListener {
	/**
	 * Each call passes the task itself, so listeners read its state from it.
	 */
	void onProgress(DownloadTask task);

	void onFinish(DownloadTask task);

	void onError(DownloadTask task, String msg);
}
