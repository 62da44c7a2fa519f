/*
 * Fetches per-key game configuration from the server in the static url and hands each answer to an
 * OGLoadParamsCallBack as a string, with "error" for every failure. initGameParams must run first.
 * It records the app id and the "|"-separated list of known keys, then starts one state request
 * and one params request with no callback, whose threads cache the raw response text and raise
 * stateLoaded or paramsLoaded. getGameParamState and getGameParam answer a known key from that
 * cache, start a wait task while the first request is still out, or send a fresh request when
 * there is no cache or the key is unknown. The load threads and wait tasks read and write the four
 * package-level fields directly.
 */
package valnonix;

import android.content.Context;

import com.og.gameconfig.OGLoadParamsCallBack;
import com.og.sdk.util.common.OGSdkAppUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfigCenter {
	/**
	 * Single shared object returned by getInstance; every thread and task in this package works on
	 * it.
	 */
	private static GameConfigCenter instance;
	/**
	 * Server address shared by every request and by the wait tasks; it has to be set before
	 * initGameParams, which otherwise returns without loading anything.
	 */
	public static String url = null;
	/**
	 * Set by initGameParamsWithExtras; its entries are copied into each request map after the
	 * default ones.
	 */
	private Map extraParams;
	private String appId;
	/**
	 * Key list as given to initGameParams, e.g. "coin|level"; containsKey splits it on "|".
	 */
	private String keys;
	/**
	 * Set to false by initGameParams and to true by the load thread when its request ends, whether
	 * or not it got a response.
	 */
	boolean stateLoaded;
	boolean paramsLoaded;
	/**
	 * Raw response text, cached only by a load started without a callback; null means there is no
	 * usable cache.
	 */
	String stateResponse;
	String paramResponse;

	/**
	 * Returns the value under tmpKey when the response's status is 1, and "error" when the status
	 * differs, the JSON cannot be read or a field is missing. With isTmpExt the value must be a
	 * JSON object and comes back as its text, e.g. {"status":1,"coin":{"max":5}} with key coin
	 * gives {"max":5}; without it the value is read as a string.
	 */
	private String filterJson(String json, String tmpKey, boolean isTmpExt) {
		String result = "error";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");

			OGSdkLogUtil.d(new StringBuilder("OGGameConfigCenter-->filterJson  "
					+ "status = " + status + "  isExt = ").append(isTmpExt)
					.toString());

			if (status == 1) {
				if (isTmpExt) {
					result = jsonObject.getJSONObject(tmpKey).toString();
				} else {
					result = jsonObject.getString(tmpKey);
				}
			}
		} catch (JSONException e) {
			OGSdkLogUtil.w("OGGameConfigCenter-->filterJson  " + "JsonException!");
			e.printStackTrace();
			result = "error";
		}

		return result;
	}

	// Lets the loader threads and wait tasks reach the private filterJson.
	static String callFilterJson(GameConfigCenter center, String json,
			String tmpKey, boolean isTmpExt) {
		return center.filterJson(json, tmpKey, isTmpExt);
	}

	/**
	 * Assembles the POST form for one request from app and device data; qTypes carries the
	 * requested key, and isExt is sent as "1" for params requests and "0" for state requests.
	 */
	private Map buildParams(Context context, String qTypes, boolean isExt) {
		Map params = new HashMap();

		String channelId = OGSdkAppUtil.getAppMetaDataByKey(context,
				OGSdkAppUtil.META_DATA_KEY_APP_CHANNEL);
		String appPkgName = OGSdkAppUtil.getPkgName(context);
		String verId = OGSdkAppUtil.getAppVersionName(context);
		String imei = OGSdkAppUtil.getImei(context);
		String imsi = OGSdkAppUtil.getImsi(context);
		String iccid = OGSdkAppUtil.getIccid(context);
		String phoneNum = OGSdkAppUtil.getPhoneNumber(context);

		params.put("appId", this.appId);
		params.put("channelId", channelId);
		params.put("verId", verId);
		params.put("packageId", appPkgName);
		params.put("qTypes", qTypes);

		if (isExt) {
			params.put("isExt", "1");
		} else {
			params.put("isExt", "0");
		}

		params.put("imei", imei);
		params.put("imsi", imsi);
		params.put("phoneNum", phoneNum);
		params.put("iccid", iccid);
		params.put("smsCenter", OGSdkShareDataUtil.getString(context, "SmsCenter",""));
		params.put("provider", "" + OGSdkPub.getMobileID(context));
		params.put("userId", OGSdkUser.getInstance().getRolename());

		params.put("headers", "Accept-Encoding,gzip");

		// Extras go in last, so an extra entry with the same name as a default one, e.g. userId,
		// replaces it.
		if (this.extraParams != null) {
			Iterator it = this.extraParams.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				params.put(entry.getKey(), entry.getValue());
			}
		}

		return params;
	}

	/**
	 * Creates the shared object on the first call and returns the same one afterwards.
	 */
	public static GameConfigCenter getInstance() {
		if (instance == null) {
			instance = new GameConfigCenter();
		}

		return instance;
	}

	/**
	 * State request, with isExt 0; with a null callback the thread caches the response instead of
	 * answering.
	 */
	private void loadState(Context context, String key, String url,
			OGLoadParamsCallBack callback) {
		Map params = buildParams(context, key, false);
		new StateLoadThread(this, url, params, callback, key).start();
	}

	// Lets the wait task reach the private loadState.
	static void callLoadState(GameConfigCenter center, Context context,
			String key, String url, OGLoadParamsCallBack callback) {
		center.loadState(context, key, url, callback);
	}

	/**
	 * Case-insensitive match against the stored keys, e.g. keys "coin|level" and key "LEVEL" give
	 * true; gives false when no keys were set. The pattern is escaped because a bare "|" is regex
	 * alternation and would split between every character.
	 */
	private boolean containsKey(String key) {
		boolean isContains = false;

		try {
			if (this.keys != null) {
				String[] strKeys = this.keys.split("\\|");
				OGSdkLogUtil.v("OGGameConfigCenter-->containsKey" + "\t:"
						+ this.keys + "--Q\t:" + key);

				for (String tmpKey : strKeys) {
					if (tmpKey.equalsIgnoreCase(key)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGGameConfigCenter-->containsKey Exception!");
			e.printStackTrace();
		}

		return isContains;
	}

	/**
	 * Params request, with isExt 1; it is package-level so ParamWaitTask can call it directly.
	 */
	final void loadParams(Context context, String key, String url,
			OGLoadParamsCallBack callback) {
		Map params = buildParams(context, key, true);
		new ParamLoadThread(this, url, params, callback, key).start();
	}

	public void getGameParamState(Context context, String key,
			OGLoadParamsCallBack callback) {
		if (OGSdkStringUtil.isEmpty(key)) {
			callback.onLoad("error");
			OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamStateByKey  "
					+ "key cant't be null");
			return;
		}

		// Only keys named in initGameParams are served from the cache; any other key goes straight
		// to the network below.
		if (containsKey(key)) {
			OGSdkLogUtil.d("OGGameConfigCenter-->getGameParamStateByKey  "
					+ "isLoadStateFinish == " + this.stateLoaded);

			if (this.stateLoaded) {
				// Loaded but nothing cached, as when the first request got no response: fetch
				// again, answering this callback directly without caching.
				if (this.stateResponse == null) {
					if (OGSdkAppUtil.getNetworkStatus(context) == OGSdkConstant.NETWORK_NO) {
						OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamStateByKey  "
								+ "No Network! (1)");
						callback.onLoad("error");
					} else if (OGSdkStringUtil.isEmpty(url)) {
						callback.onLoad("error");
						OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamStateBykey  "
								+ "url cant't be null!(1)");
					} else {
						loadState(context, key, url, callback);
					}

				} else {
					String paramStateValue = filterJson(this.stateResponse,
							key, false);

					if (paramStateValue == null)
						callback.onLoad("error");
					else
						callback.onLoad(paramStateValue);
				}
			} else {
				// Initial request still running: poll until it finishes.
				Timer timer = new Timer();
				// First check after 100 ms, then every 500 ms; StateWaitTask cancels the timer
				// once stateLoaded is set.
				timer.schedule(new StateWaitTask(this, timer, context, callback, key),
						100L, 500L);
			}
		} else if (OGSdkAppUtil.getNetworkStatus(context) == OGSdkConstant.NETWORK_NO) {
			OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamStateByKey  "
					+ "No NetWork !(3)");
			callback.onLoad("error");
		} else if (OGSdkStringUtil.isEmpty(url)) {
			callback.onLoad("error");
			OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamStateBykey  "
					+ "url cant't be null!(3)");
		} else {
			loadState(context, key, url, callback);
		}
	}

	/**
	 * Resets both load flags first, then stops at the first missing key, app id, url or network
	 * without starting a request.
	 */
	public void initGameParams(Context context, String appId, String key) {
		this.appId = appId;
		this.stateLoaded = false;
		this.paramsLoaded = false;

		if (OGSdkStringUtil.isEmpty(key)) {
			OGSdkLogUtil.w("OGGameConfigCenter-->initGameParamsByKey  "
					+ "gameconfig key cant't be null");
			return;
		}

		// Keys are kept even if a later check fails, so containsKey still recognises them.
		this.keys = key;

		if (OGSdkStringUtil.isEmpty(appId)) {
			OGSdkLogUtil.w("OGGameConfigCenter-->initGameParamsByKey  "
					+ "gameconfig appId cant be null !");
			return;
		}

		if (OGSdkStringUtil.isEmpty(url)) {
			OGSdkLogUtil.w("OGGameConfigCenter-->initGameParamsByKey  "
					+ "gameconfig url cant't be null");
			return;
		}

		if (OGSdkAppUtil.getNetworkStatus(context) == OGSdkConstant.NETWORK_NO) {
			OGSdkLogUtil.w("OGGameConfigCenter-->initGameParamsByKey  "
					+ "gameconfig net type = 0");
			return;
		}

		// Null callbacks make both threads cache the raw responses for the getters.
		loadState(context, key, url, null);
		loadParams(context, key, url, null);
	}

	/**
	 * The extras stay in place for every later request built by buildParams.
	 */
	public void initGameParamsWithExtras(Context context, String appId,
			String key, Map exts) {
		this.extraParams = exts;
		initGameParams(context, appId, key);
	}

	/**
	 * Same flow as getGameParamState, but the cached params response is read with isTmpExt true,
	 * so the answer is the key's JSON object as text.
	 */
	public void getGameParam(Context context, String key,
			OGLoadParamsCallBack callback) {
		if (OGSdkStringUtil.isEmpty(key)) {
			callback.onLoad("error");
			OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamByKey  "
					+ "key cant't be null");
			return;
		}
		if (containsKey(key)) {
			OGSdkLogUtil.d("OGGameConfigCenter-->getGameParamByKey  "
					+ "isLoadParamFinish == " + this.paramsLoaded);

			if (this.paramsLoaded) {
				if (this.paramResponse == null) {
					if (OGSdkAppUtil.getNetworkStatus(context) == OGSdkConstant.NETWORK_NO) {
						OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamByKey  "
								+ "No NetWork!(1)");
						callback.onLoad("error");
					} else if (OGSdkStringUtil.isEmpty(url)) {
						callback.onLoad("error");
						OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamByKey  "
								+ "url cant't be null!(1)");
					} else {
						loadParams(context, key, url, callback);
					}
				} else {
					String paramValue = filterJson(this.paramResponse, key,
							true);

					if (paramValue == null)
						callback.onLoad("error");
					else
						callback.onLoad(paramValue);
				}
			} else {
				// Initial request still running: poll until it finishes.
				Timer timer = new Timer();
				// Same polling schedule as for state, driven by ParamWaitTask.
				timer.schedule(new ParamWaitTask(this, timer, context, callback, key),
						100L, 500L);
			}
		} else if (OGSdkAppUtil.getNetworkStatus(context) == OGSdkConstant.NETWORK_NO) {
			OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamByKey  "
					+ "No NetWork!(3)");
			callback.onLoad("error");
		} else if (OGSdkStringUtil.isEmpty(url)) {
			callback.onLoad("error");
			OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamByKey  "
					+ "url cant't be null(3)");
		} else {
			loadParams(context, key, url, callback);
		}
	}
}
