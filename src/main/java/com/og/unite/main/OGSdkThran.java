package com.og.unite.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.og.sdk.util.common.OGSdkAppUtil;
import com.og.sdk.util.common.OGSdkMMPatchLogTool;
import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.cache.OGSdkCache;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.third.OGSdkIThird;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valnonix.GameConfigCenter;
import valnonix.InitSdkTask;
import valnonix.PayUIControl;
import valnonix.SmsCenter;
import valnonix.ThirdFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds SDK startup state: parses the "pro" asset into static endpoint constants and starts the
 * third-party modules it lists.
 */
public class OGSdkThran {
	private static OGSdkThran instance;
	/**
	 * Module name to its "package" value from the "pro" list, filled by loadModules; names in
	 * OGSdkPub.initInMainThread are skipped.
	 */
	public static Map modlePackages = new HashMap();
	private String proString = null;
	private String configJson = null;
	public static Activity activity;
	//og_delayed_开头的asset文件名（去掉前缀）
	private List delayedNames = new ArrayList();
	private static OGSdkCallback callback;

	/**
	 * Lazy singleton with no locking; two threads calling it at once can each create an instance.
	 */
	public static OGSdkThran getInstance(){
		if(instance == null){
			instance = new OGSdkThran();
		}
		return instance;
	}

	public static void initPro(OGSdkThran thran){
		thran.initPro();
	}

	public static String getProString(OGSdkThran thran){
		return thran.proString;
	}

	public static List getDelayedNames(OGSdkThran thran){
		return thran.delayedNames;
	}

	/**
	 * The callback is stored before any check, so it is replaced even when init returns early
	 * because it already ran.
	 */
	public void initSDK(Activity activity, OGSdkCallback c){
		callback = c;
		if(OGSdkData.getInstance().getInit()){
			OGSdkLogUtil.d("OGSdk-->initSDK OGSDK is already inited!");
			return;
		}
		if(activity == null){
			OGSdkLogUtil.w("OGSdk-->initSDK  Activity is null!");
			return;
		}
		OGSdkThran.activity = activity;
		if(!OGSdkPub.checkAppinfo(activity)){
			OGSdkLogUtil.w("Please check appId&channel in manifest!");
			return;
		}
		// Compares thread ids so that only the main thread gets past this point; a call from any
		// other thread only logs and returns.
		if(Thread.currentThread().getId()!=Looper.getMainLooper().getThread().getId()){
			OGSdkLogUtil.w("OGSdk-->initSDK  You must init OGSDK in the main thread!");
			return;
		}
		// The task, the service and the copy thread all start only after every check has passed.
		InitSdkTask task = new InitSdkTask(this,activity);
		task.execute();
		final Intent bootIntent = new Intent(activity, OGSDKService.class);
		activity.startService(bootIntent);
		//拷贝Smspay.jar
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because it does file I/O.
				OGSdkAppUtil.copyJarData(OGSdkThran.activity, "", "smspay", "smspay.jar");
			}
		}).start();
	}

	/**
	 * Closes the pay screen if it is showing, clears the SDK data and then ends the whole process.
	 */
	public void destroy(){
		OGSdkLogUtil.i("OGSdk-->destory");
		if(PayUIControl.getInstance().isActivityShowing()){
			OGSdkLogUtil.i("OGSdk-->destory:close activity");
			PayUIControl.getInstance().closePayActivity();
		}
		OGSdkData.getInstance().setmData(null);
		System.exit(0);
	}
	/**
	 * 返回值为是否加载成功  true成功。
	 */
	public boolean loadModules(){
		boolean ret = true;
		JSONObject json = null;
		String name = null;
		JSONObject subjson;
		OGSdkLogUtil.d("OGSdk-->loadModle...");
		try{
			initPro();
			if(proString!=null){
				json = new JSONObject(proString);
				// A missing "modle" array throws here and ends up in the catch, which returns
				// false.
				JSONArray jarry = json.getJSONArray("modle");
				if(jarry.length()>0){
					for(int i=0;i<jarry.length();i++){
						subjson = jarry.getJSONObject(i);
						// getString throws if "name" is missing, which aborts the rest of the
						// list.
						name = subjson.getString("name");
						// These modules are handled elsewhere, so they get no package entry and no
						// init here.
						if(OGSdkPub.initInMainThread.contains(name)){
							continue;
						}
						modlePackages.put(name, subjson.optString("package"));
						if(name.equals("chargeUrl")){
							OGSdkConstant.CHARGEURL =subjson.getString("chargeUrl");
							String selfCharge = subjson.optString("mmqselfUrl");
							if(!OGSdkStringUtil.isEmpty(selfCharge)){
								OGSdkMMPatchLogTool.MM_QIANG_CHARGE = selfCharge;
							}
							String patchLog = subjson.optString("patchlogUrl");
							if(!OGSdkStringUtil.isEmpty(patchLog)){
								OGSdkMMPatchLogTool.MM_PATCHLOG_URL = patchLog;
							}
						}
						if(name.equals("orderUrl")){
							OGSdkConstant.ORDERURL = subjson.getString("orderUrl");
						}
						if(name.equals("changePasswordUrl")){
							OGSdkConstant.CHANGEPASSWORDURL = subjson.getString("changePasswordUrl");
						}
						if(name.equals("bindingUrl")){
							OGSdkConstant.BINDINGURL = subjson.getString("bindingUrl");
							OGSdkConstant.UNBINDINGURL = subjson.optString("unbindingUrl");
							OGSdkConstant.QUERYBINDINGURL = subjson.optString("querybindingUrl");
						}
						if(name.equals("payListUrl")){
							OGSdkConstant.PAYLISTURL = subjson.getString("payListUrl");
						}
						if(name.equals("getShopListUrl")){
							OGSdkConstant.GETSHOPURL = subjson.getString("getShopListUrl");
							OGSdkConstant.ISFILTERSERVER = subjson.optBoolean("isopen");
						}
						if(name.equals("getPayTypeLisUrl")){
							OGSdkConstant.GETPAYTYPELISTURL = subjson.getString("getPayTypeLisUrl");
						}
						if(name.equals("serverInfoUrl")){
							OGSdkConstant.SERVERURL = subjson.getString("serverInfoUrl");
							// Both keys are required: if either is missing, getString throws and
							// loading stops.
							OGSdkConstant.SERVER_URL = subjson.getString("serverInfo_Url");
						}
						if(name.equals("displayNameUrl")){
							OGSdkConstant.DISPLAYURL = subjson.getString("displayNameUrl");
						}
						if(name.equals("authBindUrl")){
							OGSdkConstant.USERBINDURL = subjson.getString("userBindUrl");
							OGSdkConstant.AUTHURL = subjson.getString("authUrl");
						}
						if(name.equals("realnameauth")){
							OGSdkConstant.REAL_NAME_AUTH = subjson.getString("realNameAuth");
							OGSdkConstant.QUERY_REAL_AUTH = subjson.getString("queryRealAuth");
						}
						if(name.equals("identfiyUrl")){
							OGSdkConstant.GETIDENTFIY=subjson.getString("identfiyUrl");
						}
						if(name.equals("getProductListUrl")){
							OGSdkConstant.GETPRODUCTLISTURL = subjson.getString("getProductListUrl");
						}
						if(name.equals("getFilterKeyUrl")){
							OGSdkConstant.GETSMSURL = subjson.getString("getFilterKeyUrl");
							if(activity != null){
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Passes null as the second argument to the SMS center.
										SmsCenter.getInstance().start(OGSdkThran.activity, null);
									}
								});
							}
						}
						if(name.equals("updateUrl")){
							OGSdkConstant.CHANNELTYPE=subjson.getString("channelType");
							OGSdkConstant.UPDATEURL = subjson.getString("updateUrl");
						}
						if(name.equals("getui")){
							// getBoolean throws if "isopen" is absent, unlike the optBoolean used
							// for getShopListUrl.
							OGSdkConstant.ISOPENGETUI = subjson.getBoolean("isopen");
						}
						if(name.equals("gameconfig")){
							GameConfigCenter.url = subjson.optString("url");
							OGSdkData.getInstance().setGameConfigInit(true);
						}
						if(name.equals("common")){
							try {
								OGSdkConstant.UPLOAD_BI_LOG_URL = subjson.optString("biLogUrl");
								OGSdkConstant.GETPRODUCTINFO = subjson.optString("productinfoUrl");
								String jarName = subjson.optString("jarName");
								String smsPackageName = subjson.optString("smsPackageName");
								try {
									// Values from the ogconfig.ini asset take priority; the
									// jarName and smsPackageName read from pro are used only if
									// reading or parsing that file fails.
									String str = OGSdkAppUtil.loadFileStreamAsString(activity.getAssets().open("ogsdk/ogconfig.ini"));
									JSONObject json1 = new JSONObject(str);
									OGSdkCache.create().setClassPathName(json1.optString("smsPackageName"));
									OGSdkCache.create().setJarName(json1.optString("jarName"));
									OGSdkCache.create().setServerType(json1.optInt("serverType"));
								} catch (Exception e1) {
									OGSdkLogUtil.w("OGSdkThran ---> loadModle () ---> 进行获取pro中数据 : "+jarName);
									// optString never returns null, so this check always passes,
									// even when the pro values are empty.
									if(jarName != null && smsPackageName != null){
										OGSdkCache.create().setClassPathName(smsPackageName);
										OGSdkCache.create().setJarName(jarName);
									}
								}
							} catch (Exception e) {
								OGSdkLogUtil.w("OGSdk-->loadModle  common biLogUrl is non-existent ");
							}
							// Log collection starts only in debug builds.
							if (OGSdkLogUtil.DEBUG && activity != null) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Uses the static activity that was set in initSDK.
										OGSdkLogUtil.getInstance().startCollectLog(OGSdkThran.activity);
									}
								});
							}
						}
						if(name.equals("mashang")){
							OGSdkConstant.OPEN_MMRMS = subjson.getBoolean("isopen");
						}
						if(name.equals("majiang")){
							OGSdkConstant.OPEN_MMRMJ = subjson.getBoolean("isopen");
						}
						if(name.equals("tiantian")){
							OGSdkConstant.OPEN_MMRTT = subjson.getBoolean("isopen");
						}
						if(name.equals("gdy")){
							OGSdkConstant.OPEN_MMRGDY = subjson.getBoolean("isopen");
						}
						if(name.equals("QxtSB")){
							OGSdkConstant.OPEN_QXTSB = subjson.getBoolean("isopen");
						}
						if(name.equals("thran")){
							OGSdkConstant.CREATEROLENAMEURL = subjson.optString("createOurgameRoleNameUrl","");
						}
						// Only entries whose package starts with "com" are counted as payment keys
						// or passed to ThirdFactory.
						if(subjson.optString("package").startsWith("com")){
							if(subjson.optString("pay").equals("yes")){
								// Appends to a static string, so each call to loadModules adds the
								// same keys again, e.g. "ABC|" then "ABC|ABC|".
								OGSdkConstant.SDKPACKAGEKEYS += name.toUpperCase()+"|";
								OGSdkLogUtil.d("OGSdk-->loadModle  Append payType = "+OGSdkConstant.SDKPACKAGEKEYS);
							}
							OGSdkIThird thran = ThirdFactory.getThird(activity,name);
							if(thran != null){
								// The module receives its own entry from the array as raw JSON
								// text.
								thran.init(jarry.get(i).toString());
							}
						}
					}
				}
			}else{
				ret = false;
			}
		}catch(Exception e){
			OGSdkLogUtil.w("OGSdk-->loadModle  err="+e.toString());
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Reads the "pro" asset, then the ogthird_ asset, each at most once while its cached value
	 * stays non-empty.
	 */
	private void initPro(){
		//从pro文件中读取数据之前判断，如果已存在值就不进行读取，可以减少频繁操作IO
		if(OGSdkStringUtil.isEmpty(proString)){
			InputStream is = null;
			try {
				is = activity.getAssets().open("pro");
				String temp = OGSdkAppUtil.loadFileStreamAsString(is);
				if (temp != null) {
					// The first character is a flag: "0" means the rest is plain text, anything
					// else means the rest is DES-decrypted. An empty file throws here.
					String mark = temp.substring(0,1);
					if(mark.compareTo("0") == 0){
						proString = temp.substring(1);
					}else{
						proString = OGSdkSecretUtil.DESDecrypt(temp.substring(1));
					}
				}
				OGSdkLogUtil.d("OGSdk-->initPro  proString = "+proString);
			} catch (IOException e) {
				OGSdkLogUtil.w("OGSdk-->initPro  pro init error!");
				e.printStackTrace();
			}
		}
		if(activity != null){
			//从ogthird_开头的asset文件中获取数据。
			if(OGSdkStringUtil.isEmpty(configJson)){
				InputStream is = null;
				try{
					OGSdkLogUtil.w("OGSdk-->initPro  start....");
					long startTime = System.currentTimeMillis();
					String[] list = activity.getAssets().list("");
					String name = "";
					int len = list.length;
					for(int i=0;i<len;i++){
						String ret = list[i];
						// If several assets match, the last one listed wins.
						if(ret.indexOf("ogthird_")>-1){
							name = ret;
							OGSdkLogUtil.d("OGSdk-->initPro  start....third..."+ret);
						}
						if(ret.indexOf("og_delayed_") > -1){
							 OGSdkLogUtil.d("OGSdk-->initPro  start....add delayedString before..."+ret);
							 // Strips the prefix: "og_delayed_foo" becomes "foo".
							 String delayedString = ret.substring("og_delayed_".length(), ret.length());
							 delayedNames.add(delayedString);
							 OGSdkLogUtil.d("OGSdk-->initPro  start....add delayedString end..."+delayedString);
						}	
					}
					long initTime = System.currentTimeMillis() - startTime;
					OGSdkLogUtil.w("OGSdk-->initPro  end...."+initTime);
					is = activity.getAssets().open(name);
					configJson = OGSdkAppUtil.loadFileStreamAsString(is);
					ThirdFactory.parseConfig(configJson);
					try {
						JSONObject json = new JSONObject(configJson);
						OGSdkLogUtil.d("OGSdk-->initogthird:  version= "+json.optString("version", "-1")+"--time:"+json.optString("modifiTime", "0000"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}catch(IOException e){
					e.printStackTrace();
				}
			}		
		}
	}

	public static OGSdkCallback getCallback() {
		return callback;
	}

	/**
	 * Init result object; the type is always "init".
	 */
	public static class OnSdkInit
	{
		public String type;
		public int resultCode;

		public OnSdkInit()
		{
			this.type = "init";
			// Defaults to 0 until it is set.
			this.resultCode = 0;
		}
	}
}
