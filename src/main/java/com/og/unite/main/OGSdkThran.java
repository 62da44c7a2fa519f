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
	public void initSDK(Activity activity, OGSdkCallback callback){
		OGSdkThran.callback = callback;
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
		new InitSdkTask(this,activity).execute();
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
		JSONObject module;
		OGSdkLogUtil.d("OGSdk-->loadModle...");
		try{
			initPro();
			if(proString!=null){
				json = new JSONObject(proString);
				// A missing "modle" array throws here and ends up in the catch, which returns
				// false.
				JSONArray modules = json.getJSONArray("modle");
				if(modules.length()>0){
					for(int i=0;i<modules.length();i++){
						module = modules.getJSONObject(i);
						// getString throws if "name" is missing, which aborts the rest of the
						// list.
						name = module.getString("name");
						// These modules are handled elsewhere, so they get no package entry and no
						// init here.
						if(OGSdkPub.initInMainThread.contains(name)){
							continue;
						}
						modlePackages.put(name, module.optString("package"));
						if(name.equals("chargeUrl")){
							OGSdkConstant.CHARGEURL =module.getString("chargeUrl");
							String selfCharge = module.optString("mmqselfUrl");
							if(!OGSdkStringUtil.isEmpty(selfCharge)){
								OGSdkMMPatchLogTool.MM_QIANG_CHARGE = selfCharge;
							}
							String patchLog = module.optString("patchlogUrl");
							if(!OGSdkStringUtil.isEmpty(patchLog)){
								OGSdkMMPatchLogTool.MM_PATCHLOG_URL = patchLog;
							}
						}
						if(name.equals("orderUrl")){
							OGSdkConstant.ORDERURL = module.getString("orderUrl");
						}
						if(name.equals("changePasswordUrl")){
							OGSdkConstant.CHANGEPASSWORDURL = module.getString("changePasswordUrl");
						}
						if(name.equals("bindingUrl")){
							OGSdkConstant.BINDINGURL = module.getString("bindingUrl");
							OGSdkConstant.UNBINDINGURL = module.optString("unbindingUrl");
							OGSdkConstant.QUERYBINDINGURL = module.optString("querybindingUrl");
						}
						if(name.equals("payListUrl")){
							OGSdkConstant.PAYLISTURL = module.getString("payListUrl");
						}
						if(name.equals("getShopListUrl")){
							OGSdkConstant.GETSHOPURL = module.getString("getShopListUrl");
							OGSdkConstant.ISFILTERSERVER = module.optBoolean("isopen");
						}
						if(name.equals("getPayTypeLisUrl")){
							OGSdkConstant.GETPAYTYPELISTURL = module.getString("getPayTypeLisUrl");
						}
						if(name.equals("serverInfoUrl")){
							OGSdkConstant.SERVERURL = module.getString("serverInfoUrl");
							// Both keys are required: if either is missing, getString throws and
							// loading stops.
							OGSdkConstant.SERVER_URL = module.getString("serverInfo_Url");
						}
						if(name.equals("displayNameUrl")){
							OGSdkConstant.DISPLAYURL = module.getString("displayNameUrl");
						}
						if(name.equals("authBindUrl")){
							OGSdkConstant.USERBINDURL = module.getString("userBindUrl");
							OGSdkConstant.AUTHURL = module.getString("authUrl");
						}
						if(name.equals("realnameauth")){
							OGSdkConstant.REAL_NAME_AUTH = module.getString("realNameAuth");
							OGSdkConstant.QUERY_REAL_AUTH = module.getString("queryRealAuth");
						}
						if(name.equals("identfiyUrl")){
							OGSdkConstant.GETIDENTFIY=module.getString("identfiyUrl");
						}
						if(name.equals("getProductListUrl")){
							OGSdkConstant.GETPRODUCTLISTURL = module.getString("getProductListUrl");
						}
						if(name.equals("getFilterKeyUrl")){
							OGSdkConstant.GETSMSURL = module.getString("getFilterKeyUrl");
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
							OGSdkConstant.CHANNELTYPE=module.getString("channelType");
							OGSdkConstant.UPDATEURL = module.getString("updateUrl");
						}
						if(name.equals("getui")){
							// getBoolean throws if "isopen" is absent, unlike the optBoolean used
							// for getShopListUrl.
							OGSdkConstant.ISOPENGETUI = module.getBoolean("isopen");
						}
						if(name.equals("gameconfig")){
							GameConfigCenter.url = module.optString("url");
							OGSdkData.getInstance().setGameConfigInit(true);
						}
						if(name.equals("common")){
							try {
								OGSdkConstant.UPLOAD_BI_LOG_URL = module.optString("biLogUrl");
								OGSdkConstant.GETPRODUCTINFO = module.optString("productinfoUrl");
								String jarName = module.optString("jarName");
								String smsPackageName = module.optString("smsPackageName");
								try {
									// Values from the ogconfig.ini asset take priority; the
									// jarName and smsPackageName read from pro are used only if
									// reading or parsing that file fails.
									String iniText = OGSdkAppUtil.loadFileStreamAsString(activity.getAssets().open("ogsdk/ogconfig.ini"));
									JSONObject iniConfig = new JSONObject(iniText);
									OGSdkCache.create().setClassPathName(iniConfig.optString("smsPackageName"));
									OGSdkCache.create().setJarName(iniConfig.optString("jarName"));
									OGSdkCache.create().setServerType(iniConfig.optInt("serverType"));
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
							OGSdkConstant.OPEN_MMRMS = module.getBoolean("isopen");
						}
						if(name.equals("majiang")){
							OGSdkConstant.OPEN_MMRMJ = module.getBoolean("isopen");
						}
						if(name.equals("tiantian")){
							OGSdkConstant.OPEN_MMRTT = module.getBoolean("isopen");
						}
						if(name.equals("gdy")){
							OGSdkConstant.OPEN_MMRGDY = module.getBoolean("isopen");
						}
						if(name.equals("QxtSB")){
							OGSdkConstant.OPEN_QXTSB = module.getBoolean("isopen");
						}
						if(name.equals("thran")){
							OGSdkConstant.CREATEROLENAMEURL = module.optString("createOurgameRoleNameUrl","");
						}
						// Only entries whose package starts with "com" are counted as payment keys
						// or passed to ThirdFactory.
						if(module.optString("package").startsWith("com")){
							if(module.optString("pay").equals("yes")){
								// Appends to a static string, so each call to loadModules adds the
								// same keys again, e.g. "ABC|" then "ABC|ABC|".
								OGSdkConstant.SDKPACKAGEKEYS += name.toUpperCase()+"|";
								OGSdkLogUtil.d("OGSdk-->loadModle  Append payType = "+OGSdkConstant.SDKPACKAGEKEYS);
							}
							OGSdkIThird third = ThirdFactory.getThird(activity,name);
							if(third != null){
								// The module receives its own entry from the array as raw JSON
								// text.
								third.init(modules.get(i).toString());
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
				String proText = OGSdkAppUtil.loadFileStreamAsString(is);
				if (proText != null) {
					// The first character is a flag: "0" means the rest is plain text, anything
					// else means the rest is DES-decrypted. An empty file throws here.
					String mark = proText.substring(0,1);
					if(mark.compareTo("0") == 0){
						proString = proText.substring(1);
					}else{
						proString = OGSdkSecretUtil.DESDecrypt(proText.substring(1));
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
					String[] assetNames = activity.getAssets().list("");
					String thirdAssetName = "";
					int len = assetNames.length;
					for(int i=0;i<len;i++){
						String assetName = assetNames[i];
						// If several assets match, the last one listed wins.
						if(assetName.indexOf("ogthird_")>-1){
							thirdAssetName = assetName;
							OGSdkLogUtil.d("OGSdk-->initPro  start....third..."+assetName);
						}
						if(assetName.indexOf("og_delayed_") > -1){
							 OGSdkLogUtil.d("OGSdk-->initPro  start....add delayedString before..."+assetName);
							 // Strips the prefix: "og_delayed_foo" becomes "foo".
							 String delayedString = assetName.substring("og_delayed_".length(), assetName.length());
							 delayedNames.add(delayedString);
							 OGSdkLogUtil.d("OGSdk-->initPro  start....add delayedString end..."+delayedString);
						}	
					}
					long initTime = System.currentTimeMillis() - startTime;
					OGSdkLogUtil.w("OGSdk-->initPro  end...."+initTime);
					is = activity.getAssets().open(thirdAssetName);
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
