/*
 * Sends blocking GET and POST requests through HttpURLConnection and returns the response body as
 * one string; it also offers a date-formatting helper. Both request methods open the connection,
 * set fixed User-Agent, Cookie and X-Requested-With headers, and read the body as UTF-8 line by
 * line. They then close the reader and disconnect in finally. Exceptions are printed and
 * swallowed, so a failure returns whatever was read so far, often an empty string, never null.
 */
package valnonix;

import com.og.sdk.util.log.OGSdkLogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class HttpUtil {
	public static String formatDate(long basetime,String format){
		return new SimpleDateFormat(format).format(new Date(basetime));
	}
	public static String httpGet(String mUrl){
		OGSdkLogUtil.d("OGSDK" ,"httpget");
		// mUrl must not be null, because contains runs before the try and would throw
		// NullPointerException out of the method. URLs containing this host string are also echoed
		// to standard output.
		if(mUrl.contains("203.0.113.42")){
			System.out.println(mUrl);
		}
		StringBuffer mStringBuffer=new StringBuffer();
		HttpURLConnection mHttpURLConnection =null;
		BufferedReader mBufferedReader=null;
		try {
			URL mURL=new URL(mUrl);
			mHttpURLConnection = (HttpURLConnection) mURL
					.openConnection();
			mHttpURLConnection.setRequestProperty("User-Agent", "RDO-SDK");
			mHttpURLConnection.setRequestProperty(
					"Cookie",
					"RDO_USER_PHONE=''; RDO_USER_PHONE_TOKEN=''");
			mHttpURLConnection.setRequestProperty("X-Requested-With",
					"com.example.demo.rdo.sdk");
			mHttpURLConnection.setRequestMethod("GET");
			OGSdkLogUtil.d("OGSDK" ,"con = " +mHttpURLConnection.toString());
			// getInputStream sends the request. A status of 400 or above makes it throw, which
			// lands in the catch and leaves the result empty.
			mBufferedReader=new BufferedReader(new InputStreamReader(mHttpURLConnection.getInputStream(), "utf-8"));
			String line = null;
			// readLine drops line terminators, so a body "a\nb" comes back as "ab".
			while ((line = mBufferedReader.readLine()) != null) {
				mStringBuffer.append(line);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(mBufferedReader!=null){
					mBufferedReader.close();
				}
				if(mHttpURLConnection!=null){
					mHttpURLConnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return mStringBuffer.toString();
	}
	/**
	 * Same flow as httpGet but with method POST, and no request body is written, so only data in
	 * the URL itself reaches the server.
	 */
	public static String httpPost(String mUrl){
		OGSdkLogUtil.d("OGSDK" ,"httpost");
		if(mUrl.contains("203.0.113.42")){
			System.out.println(mUrl);
		}
		StringBuffer mStringBuffer=new StringBuffer();
		HttpURLConnection mHttpURLConnection =null;
		BufferedReader mBufferedReader=null;
		try {
			URL mURL=new URL(mUrl);
			mHttpURLConnection = (HttpURLConnection) mURL
					.openConnection();
			mHttpURLConnection.setRequestProperty("User-Agent", "RDO-SDK");
			mHttpURLConnection.setRequestProperty(
					"Cookie",
					"RDO_USER_PHONE=''; RDO_USER_PHONE_TOKEN=''");
			mHttpURLConnection.setRequestProperty("X-Requested-With",
					"com.example.demo.rdo.sdk");
			mHttpURLConnection.setRequestMethod("POST");
			mBufferedReader=new BufferedReader(new InputStreamReader(mHttpURLConnection.getInputStream(), "utf-8"));
			String line = null;
			while ((line = mBufferedReader.readLine()) != null) {
				mStringBuffer.append(line);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(mBufferedReader!=null){
					mBufferedReader.close();
				}
				if(mHttpURLConnection!=null){
					mHttpURLConnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return mStringBuffer.toString();
	}
}
