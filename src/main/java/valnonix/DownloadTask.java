package valnonix;

import com.og.sdk.util.log.OGSdkLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads one file into filePath. Its state (how much has come of how much) is written to
 * filePath + ".tmp" as it goes, so a task read back from that file resumes where it stopped (with
 * an HTTP range request). A failed attempt is tried again up to maxAttempts times; then the
 * listener gets onError. Runs on executor.
 */
public class DownloadTask implements Runnable, Serializable {
	private static final long serialVersionUID = 1L;
	private static final int BUFFER = 8192;

	/**
	 * Daemon threads, so running downloads do not keep the process alive; the pool adds a thread
	 * for each task running at once.
	 */
	public static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "DownloadTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final int maxAttempts;
	private final String name;
	private final int timeoutSeconds;
	private final String url;
	private final String filePath;
	/**
	 * downloaded and total are saved with the task for resuming; listener is transient and must be
	 * set again with setListener after reading back.
	 */
	private long downloaded;
	private long total = -1;
	private transient TaskListener listener;

	/**
	 * @param maxAttempts    attempts before the task fails
	 * @param name           what the task is known by in the log
	 * @param timeoutSeconds connect and read timeout of each attempt
	 */
	public DownloadTask(int maxAttempts, String name, int timeoutSeconds, String url, String filePath,
			TaskListener listener) {
		this.maxAttempts = maxAttempts;
		this.name = name;
		this.timeoutSeconds = timeoutSeconds;
		this.url = url;
		this.filePath = filePath;
		this.listener = listener;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getTempFilePath() {
		return filePath + ".tmp";
	}

	/** Per cent come so far, as text ("0" while the size is unknown). */
	public String getProgress() {
		if (total <= 0) {
			return "0";
		}
		// 5000 of 20000 bytes gives "25"; integer division rounds down.
		return String.valueOf(downloaded * 100 / total);
	}

	@Override
	public void run() {
		String lastError = "";
		// Each attempt resumes from what downloaded holds; only IOException leads to another
		// attempt.
		for (int attempt = 1; attempt <= maxAttempts; attempt++) {
			try {
				download();
				OGSdkLogUtil.d("DownloadTask-->" + name + " done, " + downloaded + " bytes");
				if (listener != null) {
					listener.onFinish(this);
				}
				return;
			} catch (IOException e) {
				lastError = e.toString();
				OGSdkLogUtil.w("DownloadTask-->" + name + " attempt " + attempt + " failed: " + e);
			}
		}
		if (listener != null) {
			listener.onError(this, lastError);
		}
	}

	private void download() throws IOException {
		File file = new File(filePath);
		// A file shorter than the saved count has lost bytes, so the download starts over.
		if (file.length() < downloaded) {
			downloaded = 0;
		} else if (downloaded > 0) {
			// Bytes written after the state was last saved are fetched again.
			RandomAccessFile part = new RandomAccessFile(file, "rw");
			try {
				part.setLength(downloaded);
			} finally {
				part.close();
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeoutSeconds * 1000);
			conn.setReadTimeout(timeoutSeconds * 1000);
			if (downloaded > 0) {
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int code = conn.getResponseCode();
			// 206 means the server honoured Range and the body is appended; 200 is the whole file,
			// so downloaded restarts at 0 and the file is overwritten.
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (code != HttpURLConnection.HTTP_OK && !append) {
				throw new IOException("answer " + code + " for " + url);
			}
			if (!append) {
				downloaded = 0;
			}
			long length = conn.getContentLength();
			// Resuming at 1000 with a 500-byte body gives total 1500; an unknown length gives -1.
			total = length < 0 ? -1 : downloaded + length;
			saveState();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buffer = new byte[BUFFER];
				String reported = getProgress();
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					downloaded += read;
					// Only when the whole per cent changes, so the state is saved at most about
					// 100 times; the flush comes first so the file holds at least the bytes the
					// saved state counts.
					if (!reported.equals(getProgress())) {
						reported = getProgress();
						out.flush();
						saveState();
						if (listener != null) {
							listener.onProgress(this);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A short body is saved and thrown, so the next attempt resumes from it.
			if (total > 0 && downloaded < total) {
				saveState();
				throw new IOException("answer ended at " + downloaded + " of " + total);
			}
			// With an unknown length, the total becomes what arrived.
			total = downloaded;
			saveState();
		} finally {
			conn.disconnect();
		}
	}

	private void saveState() throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getTempFilePath()));
		try {
			out.writeObject(this);
		} finally {
			out.close();
		}
	}
}
