/*
 * Fetches the server's property list of service URLs for an app id and copies the URLs into static
 * fields of OGSdkConstant. getServerInfo resets the retry state and posts a message; handleMessage
 * then calls sendRequest, which posts a signed request to SERVERURL. Every response is passed raw
 * to the listener, and a response to request id 56000 is also parsed into propMap, with each
 * property applied by readUrl. Failures on id 56000 retry through retryLink, and a timeout first
 * tries the saved backup server URL. linkCount and serverInfoReceived are static, so getInstance
 * and getSecondInstance share them.
 */
package valnonix;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.common.OGSdkJsonBuilder;
import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;
import com.og.unite.serverInfo.OGSdkServerInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfoCenter implements OGSdkIHttpListener {

	private static ServerInfoCenter instance;
	private OGSdkServerInfo serverInfoListener;
	private Activity activity;
	private boolean saveTimeOut;
	private String appId = "";
	/**
	 * Maps each property name to its value from the last successful parse; readUrl looks values up
	 * here, so an instance that never parsed yields null.
	 */
	private Map propMap = new HashMap();
	private static ServerInfoCenter secondInstance;
	/**
	 * Number of retries made since getServerInfo; parseServerInfo sets it to 3 on success so that
	 * retryLink stops.
	 */
	private static int linkCount = 0;
	private static boolean serverInfoReceived = false;
	/**
	 * Bound to the main looper of OGSdkThran.activity, which must be set before any instance is
	 * created because this runs in the field initializer.
	 */
	private Handler handler = new Handler(OGSdkThran.activity.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			ServerInfoCenter.this.handleMessage(msg);
		}
	};

	public static ServerInfoCenter getInstance() {
		if (instance == null) {
			instance = new ServerInfoCenter();
		}
		return instance;
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	private void notifyResult(int result) {
		if (serverInfoListener != null) {
			OGSdkLogUtil.d("OGSdkServerInfoCenter-->NotifyResult resultCode = " + result);
			serverInfoListener.onIdentifyResult(new OGSdkJsonBuilder(null)
					.append("result", result).toString());
		}
	}

	final void sendRequest(String combinationSmSUrl, int key) {
		OGSdkLogUtil.d("OGSdkServerInfoCenter-->combinationSmSUrl url = " + combinationSmSUrl);
		// Sending to SERVER_URL, the backup URL, clears saveTimeOut so that a timeout there is not
		// retried against the same URL.
		if(OGSdkConstant.SERVER_URL.equals(combinationSmSUrl))
		     saveTimeOut=false;
		  else
		     saveTimeOut=true;
		List<String> value = new ArrayList<String>();
		try {
			// The sign value is the MD5 of the app id followed by a fixed suffix; values pair with
			// the keys sign and appId by position.
			value
					.add(OGSdkSecretUtil
							.getMD5(((appId + "YOUR_SIGN_KEY")
									.getBytes("UTF-8"))));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			notifyResult(55003);
			return;
		}
		value.add(appId);
		List<String> key_ = new ArrayList<String>();
		key_.add("sign");
		key_.add("appId");
		// A URL of five characters or fewer is not sent and is reported as 55004.
		if(combinationSmSUrl.length() > 5) {
			OGSdkHttp http = new OGSdkHttp(this, key);
			http.postData(activity, combinationSmSUrl, null, key_, value, 15000, 15000);
		} else {
			OGSdkLogUtil.w("OGSdkServerInfoCenter-->combinationSmSUrl  url error!");
			notifyResult(55004);
		}
	}
	
	
	public static ServerInfoCenter getSecondInstance() {
		if (secondInstance == null) {
			secondInstance = new ServerInfoCenter();
		}
		return secondInstance;
	}

	/**
	 * On result 0, each entry of data is stored as propName to propValue; server_back_url is also
	 * persisted in shared data before readUrl applies the entry. Any other result starts a retry,
	 * and a JSONException is only printed.
	 */
	private void parseServerInfo(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			JSONArray myjsonArray;
			if (json.getInt("result") == 0) {

				serverInfoReceived = true;

				// Setting linkCount to 3 and marking the info as received makes any later
				// retryLink call return true without resending.
				linkCount = 3;

				myjsonArray = json.getJSONArray("data");
				for (int z = 0; z < myjsonArray.length(); z++) {

					propMap.put(
							myjsonArray.getJSONObject(z).getString("propName"),
							myjsonArray.getJSONObject(z).getString("propValue"));
      
					if (myjsonArray
							.getJSONObject(z).getString("propName").equals("server_back_url")) {
						OGSdkShareDataUtil.putString(OGSdkThran.activity,myjsonArray
								.getJSONObject(z).getString("propName"), myjsonArray
								.getJSONObject(z).getString("propValue"));
	

					}
					
					readUrl(myjsonArray
							.getJSONObject(z).getString("propName"));
				}

			} else {

				retryLink();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void getServerInfo(Activity activity, String mAppId,
			OGSdkServerInfo mi) {
		try {
			this.activity = activity;
			this.appId = mAppId;
			serverInfoListener = mi;
			// The static retry state is reset on every call, so each new fetch gets the full set
			// of retries.
			linkCount = 0;
			serverInfoReceived = false;
			OGSdkLogUtil.d("OGSdkServerInfoCenter-->getServerInfo  url = " + OGSdkConstant.SERVERURL + " appid = " + mAppId);
			Message msg = new Message();
			// The app id sdk_client uses id 56000, whose response is parsed and retried on
			// failure; any other id uses 55000, whose response is only passed to the listener.
			if(appId.equals("sdk_client")) 
			   msg.what = 56000;
			else
			   msg.what = 55000;
			handler.sendMessage(msg);
		} catch (Exception ex) {
			OGSdkLogUtil.w("OGSdkServerInfoCenter-->getServerInfo  Exception");
			ex.printStackTrace();
			notifyResult(55002);
		}
	}

	protected void handleMessage(Message msg) {
		OGSdkLogUtil.d("OGSdkServerInfoCenter-->handleMessage  msg.what = " + msg.what);
		switch (msg.what) {
		case 55000: 							
				sendRequest(OGSdkConstant.SERVERURL, msg.what);
			
			break;
		case 56000:				
				sendRequest(OGSdkConstant.SERVERURL, msg.what);
		
			break;
		}

	}

	/**
	 * Unknown names are ignored, and a name missing from propMap sets its field to null.
	 */
	public void readUrl(String name_key) {
		OGSdkLogUtil.d("OGSdkServerInfoCenter-->readUrl key = " + name_key);

		if (name_key.equals("login_url")) {
			OGSdkConstant.LOGIN_URL = (String) propMap.get("login_url");

		} else if (name_key.equals("reg_url")) {
			OGSdkConstant.REG_URL = (String) propMap.get("reg_url");

		} else if (name_key.equals("send_url")) {
			OGSdkConstant.SENDSMS_URL = (String) propMap.get("send_url");

		} else if (name_key.equals("bub_url")) {
			OGSdkConstant.BUB_URL = (String) propMap.get("bub_url");

		} else if (name_key.equals("sendBub_url")) {
			OGSdkConstant.SENDBUB_URL = (String) propMap.get("sendBub_url");

		} else if (name_key.equals("charge_url")) {
			OGSdkConstant.CHARGE_URL = (String) propMap.get("charge_url");

		} else if (name_key.equals("changePassword_url")) {
			OGSdkConstant.CHANGEPASSWORD_URL = (String) propMap.get("changePassword_url");

		} else if (name_key.equals("payList_url")) {
			OGSdkConstant.PAYLIST_URL = (String) propMap.get("payList_url");

		} else if (name_key.equals("server_back_url")) {
			// server_back_url is read from shared data, not from propMap, so it works on any
			// instance; it is applied only when a value has been stored.
			if(OGSdkShareDataUtil.contains(OGSdkThran.activity, "server_back_url"))
			OGSdkConstant.SERVER_URL = OGSdkShareDataUtil.getString(OGSdkThran.activity, "server_back_url","");
		
		}

	}

	/**
	 * Returns true when no more attempts should be made; otherwise it counts a retry and posts
	 * 56000 again. Example: starting from linkCount 0, three failures resend with linkCount 1, 2
	 * and 3, and the fourth failure returns true so the caller reports the failure.
	 */
	public boolean retryLink() {

		boolean critical = false;

		OGSdkLogUtil.d("OGSdkServerInfoCenter-->isTryLink  Link_num = " + linkCount + " get_serverInfo = " + serverInfoReceived);

		if ((linkCount == 3) || serverInfoReceived) {
			critical = true;
			return critical;
		} else if (linkCount < 3) {

			if (linkCount < 3) {
				linkCount = linkCount + 1;
			}

			Message msg = new Message();
			msg.what = 56000;
			handler.sendMessage(msg);
		}
		return critical;

	}

	@Override
	public void onError(int id, int errorCode) {
		OGSdkLogUtil.d("OGSdkServerInfoCenter-->onError  id = " + id + " errorCode = " + errorCode);

		// Id 55000 fails at once with 55005, while id 56000 reports 55005 only once retryLink
		// gives up.
		if (id == 55000)
			notifyResult(55005);
		else if (id == 56000 && retryLink())
			notifyResult(55005);
	}

	@Override
	public void onReceive(int id, String msg) {
		serverInfoListener.onIdentifyResult(msg);
		if (id == 56000)
			parseServerInfo(msg);

	}

	@Override
	public void onTimeOut(int id) {
		OGSdkLogUtil.d("OGSdkServerInfoCenter-->onTimeOut saveTimeOut_server = " + saveTimeOut + "OGSdkConstant.SERVER_URL = " + OGSdkConstant.SERVER_URL);
		// Example: a first timeout with a stored backup reloads SERVER_URL and resends there under
		// id 56000; that send clears saveTimeOut, so a further timeout goes to retryLink.
		if(saveTimeOut&&!OGSdkStringUtil.isEmpty(OGSdkConstant.SERVER_URL)){
			OGSdkThran.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					ServerInfoCenter.getSecondInstance().readUrl("server_back_url");
					OGSdkPub.writeToastLog(OGSdkConstant.SERVERURL,OGSdkConstant.SERVER_URL);
					sendRequest(OGSdkConstant.SERVER_URL,56000);
				}
				
			});
		} else if (id == 56000) {
			if (retryLink())
				notifyResult(55006);
		} else if (id == 55000)
			notifyResult(55006);
		
	}

}
