/*
 * Builds Apache HttpClient 4.x DefaultHttpClient instances, each from a freshly built HttpParams
 * carrying HTTP/1.1, pool limits and timeouts. getClient only wraps createClient in a class-level
 * lock. Both therefore return a separate client, and nothing is cached between calls.
 */
package valnonix;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {

	/**
	 * 每次调用都创建新的HttpClient
	 *
	 **/
	public synchronized static DefaultHttpClient getClient() {
		return createClient();
	}

	public static DefaultHttpClient createClient() {
		return new DefaultHttpClient(createParams());
	}

	private final static HttpParams createParams() {
		HttpParams params = new BasicHttpParams();
        // 版本
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // 总连接数量
    	ConnManagerParams.setMaxTotalConnections(params, 150);
        // 从连接池中取连接的超时时间
		ConnManagerParams.setTimeout(params, 1000);
        // 每个路由最大连接数
    	ConnPerRouteBean connPerRouteBean= new ConnPerRouteBean(80);
    	ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);
        // 连接超时
		HttpConnectionParams.setConnectionTimeout(params, 15000);
        // 响应超时
		HttpConnectionParams.setSoTimeout(params, 20000);
		// Socket buffer of 800 * 1024 = 819200 bytes.
		HttpConnectionParams.setSocketBufferSize(params, 800 * 1024);
		// This changes the shared default SSLSocketFactory each time params are built. The
		// browser-compatible hostname check therefore applies process-wide, not only to these
		// params.
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(
				new BrowserCompatHostnameVerifier());
		return params;
	}

}
