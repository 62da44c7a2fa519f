package com.og.unite.net;

import android.content.Context;

import com.og.sdk.util.common.OGSdkAppUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One form POST of the SDK. It runs on a thread of its own and answers its listener there, with the
 * request id it was made with: onReceive with the body of a 200 answer, onTimeOut, or onError with an
 * HTTP_ERR_* code of OGSdkConstant.
 */
public class OGSdkHttp {
	private final OGSdkIHttpListener listener;
	private final int requestId;

	public OGSdkHttp(OGSdkIHttpListener listener, int requestId) {
		this.listener = listener;
		this.requestId = requestId;
	}

	/**
	 * Posts keys[i]=values[i]. extra is null at every caller and not sent. Keys and values of
	 * different sizes give HTTP_ERR_FUNC_PARAM.
	 */
	public void postData(Context context, String url, List extra, List keys, List values,
			int connectTimeout, int readTimeout) {
		StringBuilder form = new StringBuilder();
		int size = keys == null ? 0 : keys.size();
		if ((values == null ? 0 : values.size()) != size) {
			answerError(OGSdkConstant.HTTP_ERR_FUNC_PARAM);
			return;
		}
		for (int i = 0; i < size; i++) {
			appendPair(form, String.valueOf(keys.get(i)), values.get(i));
		}
		start(context, url, form.toString(), connectTimeout, readTimeout);
	}

	/** Posts each entry of the map as a form field. */
	public void postData(Context context, String url, Map params, int connectTimeout, int readTimeout) {
		start(context, url, encodeForm(params), connectTimeout, readTimeout);
	}

	/** The map's entries as an url-encoded form. */
	public static String encodeForm(Map params) {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Object o : params.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				appendPair(form, String.valueOf(entry.getKey()), entry.getValue());
			}
		}
		return form.toString();
	}

	private static void appendPair(StringBuilder form, String key, Object value) {
		try {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void start(final Context context, final String url, final String form,
			final int connectTimeout, final int readTimeout) {
		new Thread(new Runnable() {
			public void run() {
				post(context, url, form, connectTimeout, readTimeout);
			}
		}, "OGSdkHttp-" + requestId).start();
	}

	private void post(Context context, String url, String form, int connectTimeout, int readTimeout) {
		OGSdkLogUtil.d("OGSdkHttp-->post id = " + requestId + ", url = " + url + ", form = " + form);
		URL target;
		try {
			target = new URL(url);
		} catch (MalformedURLException | NullPointerException e) {
			answerError(OGSdkConstant.HTTP_ERR_URL);
			return;
		}
		if (target.getHost() == null || target.getHost().length() == 0) {
			answerError(OGSdkConstant.HTTP_ERR_HOST);
			return;
		}
		if (context != null && OGSdkAppUtil.getNetworkStatus(context) == OGSdkConstant.NETWORK_NO) {
			answerError(OGSdkConstant.HTTP_ERR_NO);
			return;
		}
		try {
			String body = execute(target, form, connectTimeout, readTimeout, null);
			if (body == null) {
				answerError(OGSdkConstant.HTTP_ERR_ACK);
				return;
			}
			OGSdkLogUtil.d("OGSdkHttp-->post id = " + requestId + ", body = " + body);
			listener.onReceive(requestId, body);
		} catch (SocketTimeoutException e) {
			OGSdkLogUtil.w("OGSdkHttp-->post id = " + requestId + " timed out");
			listener.onTimeOut(requestId);
		} catch (IOException | RuntimeException e) {
			OGSdkLogUtil.w("OGSdkHttp-->post id = " + requestId + " err = " + e);
			answerError(OGSdkConstant.HTTP_ERR_UNKNOW);
		}
	}

	/**
	 * Posts the form (with header, when given, as the "header" request property) and returns the
	 * body of a 200 answer, unpacked when gzip-encoded; null for any other answer.
	 */
	public static String execute(URL target, String form, int connectTimeout, int readTimeout, String header)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			if (header != null) {
				conn.setRequestProperty("header", header);
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				OGSdkLogUtil.w("OGSdkHttp-->" + target + " answered " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			String body = OGSdkAppUtil.loadFileStreamAsString(in);
			if (body == null) {
				throw new IOException("answer could not be read");
			}
			return body;
		} finally {
			conn.disconnect();
		}
	}

	private void answerError(int code) {
		OGSdkLogUtil.w("OGSdkHttp-->id = " + requestId + " error = " + code);
		listener.onError(requestId, code);
	}
}
