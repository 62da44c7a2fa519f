/*
 * Gathers device, app, network and SIM facts for the SDK, resolves the distribution channel, and
 * holds a small amount of shared UI state. Most lookups reach the system through the Activity
 * stored in OGSdkThran.activity, so getAppId, getChannel or other code must set that field before
 * getMFInfo, getNetworkStatus, getUniqueID or the shared-preference helpers run. Channel
 * resolution passes through getChannel, then unZipFiles, getXml and getChannelName, which share
 * the static channel string and map_xml, with manifest meta-data as the fallback. Lookups catch
 * their own exceptions and return "", 0, null or a default constant instead of throwing. The
 * loading dialog and toast live in static fields so later calls can reuse or dismiss them.
 */
package com.og.unite.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.og.sdk.util.common.OGSdkAppUtil;
import com.og.sdk.util.common.OGSdkJsonBuilder;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.SdkPackageKeyMore;
import com.og.unite.data.OGSdkData;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkPub {

	/** 用户设备的唯一ID以"HLDDJ:"开头 */
	public static boolean ISHLDDJ = false;

	/**
	 * Holds the dialog from showLoading until hideLoading or the next showLoading dismisses it;
	 * isLoading reads it.
	 */
	private static Dialog loadingDialog;
	/**
	 * Shared by toast and both writeToastLog overloads; the log methods update it with setText
	 * when it already exists rather than building a new one.
	 */
	private static Toast mToast;

	/**
	 * Set by getXml to the raw text inside the channel tag; getChannelName then overwrites it with
	 * the matching map_xml key, so after a match it holds the key, not the raw value.
	 */
	public static String channel = "";

	public static List initInMainThread = new ArrayList() {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Maps channel keys to the raw values that can appear in mmiap.xml; getChannelName scans it by
	 * value. Nothing in this class adds entries, so while it is empty getChannelName goes straight
	 * to the meta-data fallback.
	 */
	public static Map map_xml = new HashMap() {
		private static final long serialVersionUID = 1L;

		;
	};

	/**
	 * 检测相关APPID是否存在
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkAppinfo(Context context) {
		// Prefers the OG_APPID meta-data key and only tries OT_APPID when the first is null or
		// empty; the boolean given to resetAppInfo records which key was found. Returns false only
		// when both are empty. getMFInfo needs OGSdkThran.activity set beforehand.
		boolean result = true;
		String gameID = OGSdkPub.getMFInfo("OG_APPID");
		if (!OGSdkStringUtil.isEmpty(gameID)) {
			OGSdkAppUtil.resetAppInfo(context, false);
		} else {
			String otAppID = OGSdkPub.getMFInfo("OT_APPID");
			if (!OGSdkStringUtil.isEmpty(otAppID)) {
				OGSdkAppUtil.resetAppInfo(context, true);
			} else {
				result = false;
			}
		}
		return result;
	}

	public static void closeWifi() {
		// Reads the current Wi-Fi connection's MAC through the stored Activity and records it as
		// OGSdkData's unique ID; a null manager or null connection info leaves the ID untouched.
		WifiManager wm = (WifiManager) OGSdkThran.activity
				.getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				OGSdkData.getInstance().setUniqueID(wi.getMacAddress());
			}
		}
	}

	public static Dialog createLoadingDialog(Context context, String txt) {
		return new ProgressDialog(context);
	}

	/**
	 * 生成随机数
	 * 
	 * @param length
	 * @return
	 */
	public static String generateRandomCharAndNumber(Integer length) {
		// Each position draws a letter index from 0 to 51 and a digit from 0 to 9; an even digit
		// appends the letter and an odd digit appends the digit itself, so only 1, 3, 5, 7 and 9
		// appear as digits. Example: index 30 with digit 4 gives 'e', while digit 7 gives "7". A
		// length of 0 or less returns "".
		StringBuffer valSb = new StringBuffer();
		for (Integer i = 0; i < length; i++) {
			int letterIndex = (int) (Math.random() * 52);
			int digit = (int) (Math.random() * 10);
			// 前26个为大写字母，后26个为小写字母
			char letter = (char) ((letterIndex < 26 ? 'A' : 'a') + letterIndex % 26);
			if (digit % 2 == 0) {
				valSb.append(letter);
			} else {
				valSb.append(digit);
			}
		}
		return valSb.toString();
	}

	/**
	 * 获取APPID
	 * 
	 * @param activity
	 * @return
	 */
	public static String getAppId(Activity activity) {
		// Stored first because getMFInfo reads OGSdkThran.activity. When the app-ID meta-data is
		// absent, "" is returned and OGSdkData's app ID is left as it was.
		OGSdkThran.activity = activity;
		String gameID = "";
		if (OGSdkPub
				.getMFInfo(OGSdkAppUtil.META_DATA_KEY_APP_ID) != null) {
			OGSdkData
					.getInstance()
					.setAppID(
							OGSdkPub.getMFInfo(OGSdkAppUtil.META_DATA_KEY_APP_ID));
			gameID = OGSdkData.getInstance().getAppID();
		}
		return gameID;
	}

	/**
	 * 获取系统的语言
	 * 
	 * @return
	 */
	public static String getAppLanguage(Activity activity) {
		// Returns the language code of the current configuration's locale, for example "zh"; ""
		// when the activity or its resources cannot be read.
		String res = "";
		try {
			Locale locale = activity.getResources().getConfiguration().locale;
			res = locale.getLanguage();

		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getAppLanguage  err = " + e.toString());
		}

		return res;
	}

	/**
	 * 获取应用程序包名
	 * 
	 * @param activity
	 * @return
	 */
	public static String getAppPkName(Activity activity) {
		String appPkName = "";
		try {
			appPkName = activity.getPackageName();
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub--->getAppPkName err = " + e.toString());
		}
		return appPkName;
	}

	public static String getAppSystem() {
		// Prefixes the release string, so a release of "9" yields "Android_9".
		return "Android_" + android.os.Build.VERSION.RELEASE;
	}

	public static String getAppSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取应用程序版本号
	 * 
	 * @param activity
	 * @return
	 */
	public static String getAppVersionCode(Activity activity) {
		// The numeric versionCode turned into a decimal string; "" when the package lookup throws.
		String versionCode = "";
		try {
			String pkName = activity.getPackageName();
			versionCode = activity.getPackageManager().getPackageInfo(pkName,
					0).versionCode
					+ "";
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub--->getAppVersionCode err = "
					+ e.toString());
		}
		return versionCode;
	}

	/**
	 * 获得应用程序版本名
	 * 
	 * @param activity
	 * @return
	 */
	public static String getAppVersionName(Activity activity) {
		String versionName = "";
		try {
			String pkName = activity.getPackageName();
			versionName = activity.getPackageManager().getPackageInfo(pkName,
					0).versionName;
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getAppVersionName  err = "
					+ e.toString());
		}
		return versionName;
	}

	/**
	 * 获取渠道
	 * 
	 * @param activity
	 * @return
	 */
	public static String getChannel(Activity activity) {
		// Tries, in order, the mmiap.xml entry inside the installed APK, then the app-channel
		// meta-data. If both fail or anything throws, it returns the static channel field, which
		// stays "" unless an earlier call set it.
		try {
			OGSdkThran.activity = activity;
			// sourceDir is the path of the installed APK, which unZipFiles opens as a zip archive.
			String apkPath = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), 0).sourceDir;
			File file = new File(apkPath);
			if (unZipFiles(activity, file)) {
				return getChannelName();
			} else {
				if (OGSdkPub
						.getMFInfo(OGSdkAppUtil.META_DATA_KEY_APP_CHANNEL) != null) {
					OGSdkData
							.getInstance()
							.setAppChannel(
									OGSdkPub.getMFInfo(OGSdkAppUtil.META_DATA_KEY_APP_CHANNEL));
					return OGSdkData.getInstance().getAppChannel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	public static String getChannelName() {
		// Looks for the map_xml entry whose value equals the raw channel; on a match it replaces
		// channel with that entry's key and records it in OGSdkData. Because channel is
		// overwritten, a second call compares against the key instead of the raw value. Without a
		// match it falls back to the app-channel meta-data, and returns "" when that is also
		// missing.
		Iterator iter = map_xml.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			OGSdkLogUtil.d(key + "-->" + value);
			if (channel.equals(value)) {
				channel = key;
				OGSdkData.getInstance().setAppChannel(channel);
				return channel;
			}
		}
		if (OGSdkPub
				.getMFInfo(OGSdkAppUtil.META_DATA_KEY_APP_CHANNEL) != null) {
			OGSdkData
					.getInstance()
					.setAppChannel(
							OGSdkPub.getMFInfo(OGSdkAppUtil.META_DATA_KEY_APP_CHANNEL));
			return OGSdkData.getInstance().getAppChannel();
		}
		return "";
	}

	/**
	 * 获取卡片系列号(ICCID)
	 * 
	 * @param activity
	 * @return
	 */
	public static String getIccid(Activity activity) {
		// Returns the SIM serial number, or "" when it is null or when any step throws, such as a
		// null activity or a SecurityException from a missing phone-state permission.
		String iccid = "";
		try {
			OGSdkLogUtil.d("getIccid  activity == null:" + (activity == null));
			TelephonyManager phoneManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			OGSdkLogUtil.d("getIccid  TelephonyManager == null:"
					+ (phoneManager == null));
			iccid = phoneManager.getSimSerialNumber();
			OGSdkLogUtil.d("[getIccid].iccid = " + iccid);
			if (iccid == null) {
				iccid = "";
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getIccid  err = " + e.toString());

		}
		return iccid;
	}

	/**
	 * 获取imei
	 * 
	 * @param activity
	 * @return
	 */
	public static String getImei(Activity activity) {
		// Device ID from TelephonyManager; null or any exception, including a permission failure,
		// yields "".
		String imei = "";
		try {
			TelephonyManager phoneManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = phoneManager.getDeviceId();
			OGSdkLogUtil.d("[getImei].imei = " + imei);
			if (imei == null) {
				imei = "";
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getImei  err = " + e.toString());
		}
		return imei;
	}

	/**
	 * 获取国际移动用户识别码(imsi)
	 * 
	 * @param activity
	 * @return
	 */
	public static String getImsi(Activity activity) {
		// Subscriber ID; null or any exception yields "". getMobileID reads the same value to pick
		// a carrier.
		String imsi = "";
		try {
			TelephonyManager phoneManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = phoneManager.getSubscriberId();
			OGSdkLogUtil.d("[getImsi].imsi = " + imsi);
			if (imsi == null) {
				imsi = "";
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getImsi  err = " + e.toString());
		}
		return imsi;
	}

	/**
	 * 获取手机型号
	 * 
	 * @return (e.g. M030)
	 */
	public static String getIphone() {
		return android.os.Build.MODEL;
	}

	public static void getLocalIpAddress() {
		new Thread() {
			public void run() {
			}
		}.start();
	}

	/**
	 * 读取AndroidManifest中的meta-data，并记录应用包名、版本号和应用名
	 * 
	 * @param key
	 * @return 不存在时返回null
	 */
	public static String getMFInfo(String key) {
		// Besides returning the value, each call records side data in OGSdkData: the app name is
		// set to the package name, then the version code and application label. Any meta-data type
		// becomes a string via String.valueOf, so an integer 123 returns "123". Returns null when
		// the key is absent or any step throws, including when OGSdkThran.activity is null.
		String value = null;
		try {
			String pkName = OGSdkThran.activity.getPackageName();
			PackageManager pm = OGSdkThran.activity.getPackageManager();
			// Set before the meta-data lookup, so it is recorded even if later steps throw.
			OGSdkData.getInstance().setAppName(pkName);
			ApplicationInfo appInfo = pm.getApplicationInfo(pkName,
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object obj = appInfo.metaData.get(key);
				if (obj != null) {
					value = String.valueOf(obj);
				}
			}
			// Skipped when an earlier step throws, in which case the stored version code and label
			// keep their previous values.
			PackageInfo packageInfo = pm.getPackageInfo(pkName, PackageManager.GET_CONFIGURATIONS);
			OGSdkData.getInstance().setVCode(packageInfo.versionCode);
			OGSdkData.getInstance().setAppLabelName(
					pm.getApplicationLabel(appInfo).toString());
		} catch (Exception e) {
			e.printStackTrace();
			OGSdkLogUtil.w("OGSdkPub-->getMFInfo  err = " + e.toString());
		}
		return value;
	}

	public static String getMacAddressOnMarshmallow() {
		// Reads the hardware address of the interface named "wlan0" through NetworkInterface.
		// Bytes become uppercase hex pairs joined by colons, so bytes 0x1A, 0x2B, … give
		// "1A:2B:…". Returns "" when no wlan0 exists, its address is empty, or enumeration throws.
		String macAddress = "";
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaces
						.nextElement();
				if (networkInterface.getName().equals("wlan0")) {
					byte[] hardwareAddress = networkInterface
							.getHardwareAddress();
					if (hardwareAddress == null || hardwareAddress.length == 0) {
						// A wlan0 without an address moves on to the next interface instead of
						// ending the search.
						continue;
					}
					StringBuilder buf = new StringBuilder();
					for (byte aMac : hardwareAddress) {
						buf.append(String.format("%02X:", aMac));
					}
					if (buf.length() > 0) {
						// Removes the trailing colon left by the "%02X:" format.
						buf.deleteCharAt(buf.length() - 1);
					}
					macAddress = buf.toString();

					OGSdkLogUtil
							.d("OGSdkPub-->getMacAddressOnMarshmallow macAddress = "
									+ macAddress);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			OGSdkLogUtil
					.w("OGSdkPub-->getMacAddressOnMarshmallow Exception");
		}
		return macAddress;
	}

	/**
	 * 获取是什么运营商
	 * 
	 * @param context
	 * @return 1------移动；2------联通; 3-------电信; -1------无法获取
	 */
	public static int getMobileID(Context context) {
		// Uses the IMSI prefix when an IMSI is available; only when it is null and the SIM is
		// ready does it fall back to an exact match on the SIM operator code. Example: an IMSI
		// beginning "46001" gives CARRIER_CU. Prefixes not listed, or any exception, leave
		// CARRIER_UNKNOW.
		int carrier = OGSdkConstant.CARRIER_UNKNOW;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			OGSdkLogUtil.d("getProvider.IMSI:" + imsi);
			if (imsi == null) {
				if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
					String operator = tm.getSimOperator();
					OGSdkLogUtil.d("getProvider.operator:" + operator);
					if (operator != null) {
						// The operator string is just the prefix itself, so equality is used here,
						// whereas the IMSI branch uses startsWith because an IMSI carries more
						// digits after the prefix.
						if (operator.equals("46000")
								|| operator.equals("46002")
								|| operator.equals("46007")) {// 中国移动
							carrier = OGSdkConstant.CARRIER_CMCC;
						} else if (operator.equals("46001")
								|| operator.equals("46006")) {// 中国联通
							carrier = OGSdkConstant.CARRIER_CU;
						} else if (operator.equals("46003")
								|| operator.equals("46005")) {// 中国电信
							carrier = OGSdkConstant.CARRIER_CT;
						}
					}
				}
			} else {
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					// 中国移动
					carrier = OGSdkConstant.CARRIER_CMCC;
				} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {// 中国联通
					carrier = OGSdkConstant.CARRIER_CU;
				} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {// 中国电信
					carrier = OGSdkConstant.CARRIER_CT;
				}
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getMobileID err = " + e.toString());
		}
		return carrier;
	}

	/**
	 * 检测网络连接获取网络接入方式
	 * 
	 * @return 0 无网络 1 wifi 2 2g 3 3g 4 4g 9 以太网
	 */
	public static int getNetworkStatus() {
		// Classifies the active network; returns NETWORK_NO when there is no stored activity, no
		// connectivity service, no active network, or an exception.
		int result = OGSdkConstant.NETWORK_NO;
		try {
			if (OGSdkThran.activity == null) {
				return result;
			}

			ConnectivityManager connectService = (ConnectivityManager) OGSdkThran.activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectService != null) {

				NetworkInfo info = connectService.getActiveNetworkInfo();
				if (info != null) {
					int type = info.getType();
					if (type == ConnectivityManager.TYPE_WIFI) {
						// Wifi
						result = OGSdkConstant.NETWORK_WIFI;
					} else if (type == ConnectivityManager.TYPE_MOBILE) {
						TelephonyManager tManager = (TelephonyManager) OGSdkThran.activity
								.getSystemService(Context.TELEPHONY_SERVICE);

						if (tManager != null) {
							// Radio types are grouped into 2G, 3G and 4G; any type not listed here
							// falls to the default and counts as 2G.
							switch (tManager.getNetworkType()) {
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_IDEN:
								result = OGSdkConstant.NETWORK_2G;
								break;

							case TelephonyManager.NETWORK_TYPE_EHRPD:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
							case TelephonyManager.NETWORK_TYPE_HSUPA:

							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:

								result = OGSdkConstant.NETWORK_3G;
								break;

							case TelephonyManager.NETWORK_TYPE_LTE:
								result = OGSdkConstant.NETWORK_4G;
								break;

							default:
								result = OGSdkConstant.NETWORK_2G;
								break;
							}
						}
						// 2G/3G
					} else if (type == ConnectivityManager.TYPE_ETHERNET) {
						// 以太网
						result = OGSdkConstant.NETWORK_ETHERNET;
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getOGLogInfo() {

		// Returns the JSON saved by saveOGLogInfo under "ogLogin", or "" when nothing has been
		// saved.
		String objectString = OGSdkShareDataUtil.getString(OGSdkThran.activity,
				"ogLogin", "");

		return objectString;
	}

	public static String getOS(Context context) {

		try {
			// Builds one JSON object from the declared fields of Build and Build.VERSION, keyed by
			// field name, plus ANDROID_ID. An IllegalAccessException or InstantiationException
			// skips only that field; any other exception ends the method with null.
			String android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			Class osClass = Class.forName("android.os.Build");
			Class versionClass = Class.forName("android.os.Build$VERSION");
			Field[] fields = osClass.getDeclaredFields();
			Field[] fields1 = versionClass.getDeclaredFields();

			JSONObject object = new JSONObject();
			for (Field field : fields) {
				field.setAccessible(true);
				try {
					object.put(field.getName(), field.get(osClass.newInstance()));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}

			for (Field field : fields1) {
				field.setAccessible(true);
				try {
					object.put(field.getName(), field.get(osClass.newInstance()));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
			if (object != null)
				object.put("ANDROID_ID", android_id);
			return object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 选择加载配置中对应的类
	 */
	@SuppressWarnings("static-access")
	public static SdkPackageKeyMore getOtherThird(String className) {

		// Loads the named class and builds it through its no-argument constructor as a
		// SdkPackageKeyMore. Returns null when the class is not found or construction fails.
		// asSubclass sits outside any try, so a class that is not a SdkPackageKeyMore raises
		// ClassCastException to the caller.
		Class<?> class2 = null;
		try {
			class2 = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if (class2 != null) {
			Class<? extends SdkPackageKeyMore> class1 = class2
					.asSubclass(SdkPackageKeyMore.class);
			if (class1 != null) {
				try {
					return class1.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;

	}

	public static String getPhoneLogInfo() {

		// Returns the JSON saved by savePhoneLogInfo under "phoneLogin", or "" when nothing has
		// been saved.
		String objectString = OGSdkShareDataUtil.getString(OGSdkThran.activity,
				"phoneLogin", "");

		return objectString;
	}

	/**
	 * 获取手机电话号码
	 * 
	 * @param activity
	 * @return 
	 */
	public static String getPhoneNumber(Activity activity) {
		// Line-1 number from TelephonyManager; "" when it is null or the call throws.
		String phoneNumber = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = telephonyManager.getLine1Number();
			if(phoneNumber == null){
				phoneNumber = "";
			}
		} catch (Exception e) {
			phoneNumber = "";
			e.printStackTrace();
		}
		return phoneNumber;
	}

	/**
	 * 获取手机分辨率
	 * 
	 * @return (e.g. 1334x720)
	 */
	public static String getPhonePixel(Activity activity) {
		// Width then height of the default display, joined by "x", so a 720 by 1280 screen gives
		// "720x1280"; "" on failure.
		String pixel = "";
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			pixel = dm.widthPixels + "x" + dm.heightPixels;
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getPhonePixel  err = " + e.toString());
			e.printStackTrace();
		}
		return pixel;
	}

	/**
	 * 获取手机屏幕分辨率高度
	 * 
	 * @return
	 */
	public static int getPhonePixelOnHeight(Activity activity) {
		// Height of the default display in pixels; 0 when the metrics cannot be read.
		int height = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			height = dm.heightPixels;
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getPhonePixel  err = " + e.toString());
			e.printStackTrace();
		}
		return height;
	}

	/**
	 * 获取手机屏幕分辨率宽度
	 * 
	 * @return
	 */
	public static int getPhonePixelOnWidth(Activity activity) {
		// Width of the default display in pixels; 0 when the metrics cannot be read.
		int width = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getPhonePixel  err = " + e.toString());
			e.printStackTrace();
		}
		return width;
	}

	/**
	 * 获取手机厂商
	 * 
	 * @return (e.g. Apple)
	 */
	public static String getPhoneType() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取唯一设备标码------UDID
	 * 
	 * @param activity
	 * @return
	 */
	public static String getPhoneUDID(Activity activity) {
		// Builds a UUID from three strings: the ANDROID_ID hash fills the high 64 bits, and the
		// device-ID hash shifted into the upper 32 bits ORed with the SIM-serial hash fills the
		// low 64 bits. Concatenating with "" turns null results into "null", so missing values
		// still hash and the same inputs always give the same UUID. Any exception, for example a
		// denied permission, returns "".
		String uniqueId = "";
		try {
			TelephonyManager tm = (TelephonyManager) activity.getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			String tmDevice, tmSerial, androidId;
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""
					+ android.provider.Settings.Secure.getString(activity
							.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);

			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uniqueId = deviceUuid.toString();
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getPhoneUDID  err = " + e.toString());
		}
		return uniqueId;
	}

	/**
	 * 获取供应商代码
	 * 
	 * @param context
	 * @return ""-无法获取
	 */
	public static String getProviderCode(Context context) {
		// Returns the SIM operator code only while the SIM state is READY; otherwise, or on a null
		// result or exception, returns "".
		String operator = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
				operator = tm.getSimOperator();
				OGSdkLogUtil.d("getProvider.operator:" + operator);
				if (operator != null) {
					return operator;
				}
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getProviderCode err = " + e.toString());
		}
		return "";
	}

	/**
	 * 获取供应商名称
	 * 
	 * @param context
	 * @return ""-无法获取供应商
	 */
	public static String getProviderName(Context context) {
		// Returns the SIM operator name only while the SIM state is READY; otherwise, or on a null
		// result or exception, returns "".
		String operatorName = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
				operatorName = tm.getSimOperatorName();
				OGSdkLogUtil.d("getProvider.operatorName:" + operatorName);
				if (operatorName != null) {
					return operatorName;
				}
			}
		} catch (Exception e) {
			OGSdkLogUtil
					.w("OGSdkPub-->getProviderName  err = " + e.toString());
		}
		return "";
	}

	/**
	 * 获取唯一设备标码------mac地址<br />
	 * 
	 * @param defNetWork
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static String getUniqueID(int defNetWork) {
		// Caches the first usable result in shared preferences under "mac", so later calls return
		// it without touching hardware. On a cache miss it turns Wi-Fi on if it was off, reads the
		// address (NetworkInterface on API 23 and up, WifiManager below), then turns Wi-Fi back
		// off.
		String macAddress = OGSdkShareDataUtil.getString(OGSdkThran.activity,
				"mac", "");
		if (OGSdkStringUtil.isEmpty(macAddress)) {
			try {
				WifiInfo wifiInfo = null;
				WifiManager manager = (WifiManager) OGSdkThran.activity
						.getSystemService(Context.WIFI_SERVICE);
				// Records whether Wi-Fi was off so that only a state this method changed gets
				// restored afterwards.
				boolean wifiOff = manager != null && !manager.isWifiEnabled();
				if (wifiOff) {
					manager.setWifiEnabled(true);
				}

				// LOLLIPOP_MR1 is API 22, so this branch covers API 23 and later.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
					macAddress = getMacAddressOnMarshmallow();
				} else {
					if (manager != null) {

						wifiInfo = manager.getConnectionInfo();
					}

					if (wifiInfo != null) {
						macAddress = wifiInfo.getMacAddress();
					}
				}
				if (wifiOff) {
					manager.setWifiEnabled(false);
				}
			} catch (Exception e) {
				OGSdkLogUtil.w("OGSdkPub-->getUniqueID err = " + e.toString());
			}

			// These two fixed addresses are treated the same as no address and reduced to "".
			if (OGSdkStringUtil.isEmpty(macAddress)
					|| macAddress.equals("00:00:00:00:00:00")
					|| macAddress.equals("02:00:00:00:00:00")) {
				macAddress = "";
			}

			if (!OGSdkStringUtil.isEmpty(macAddress) && ISHLDDJ) {
				macAddress = "HLDDJ:" + macAddress;
			}
			// An empty result is stored as well, but since the check above treats "" as a cache
			// miss, the next call tries the hardware again.
			OGSdkShareDataUtil.putString(OGSdkThran.activity, "mac",
					macAddress);
		}

		return macAddress;

	}

	/**
	 * 获取唯一设备标码------PseudoID
	 * 
	 * @return
	 */
	public static String getUniquePsuedoID() {
		// Forms "35" followed by 13 digits, each the length of one Build string modulo 10, giving
		// 15 characters; a BOARD value 7 characters long contributes "7". The field order fixes
		// each digit's position, so reordering changes every ID produced.
		String m_szDevIDShort = "35"
				+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+

				(Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
				+

				(Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+

				(Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
				+

				(Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +

				(Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +

				(Build.USER.length() % 10); // 13 digits
		String serial = null;
		String m_szUniqueID = "";
		try {
			// SERIAL is read through reflection; if that fails or its value is null, the literal
			// "serial" is hashed instead, so the ID then depends only on the build-string digits.
			serial = android.os.Build.class.getField("SERIAL").get(null)
					.toString();
			m_szUniqueID = new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
					.toString();
		} catch (Exception exception) {
			serial = "serial";
			m_szUniqueID = new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
					.toString();
		}
		return m_szUniqueID;
	}

	/**
	 * 检测是否存在发送短信权限 true: 存在; false:不存在
	 * 
	 * @return
	 */
	public static boolean getUsesPermission(Activity activity) {
		// Checks the permissions requested in the manifest for SEND_SMS, not whether the
		// permission is granted at runtime. A package requesting no permissions has a null array,
		// which throws here and is caught, giving false.
		boolean res = false;
		try {
			String apppkgname = activity.getPackageName();
			int flags = PackageManager.GET_PERMISSIONS;
			PackageInfo packageInfo = null;

			packageInfo = activity.getPackageManager().getPackageInfo(
					apppkgname, flags);
			String[] permissions = packageInfo.requestedPermissions;
			String usesPermissionName = "";
			for (int i = 0; i < permissions.length; i++) {
				usesPermissionName = permissions[i];
				OGSdkLogUtil.d("usesPermissionName=" + usesPermissionName);

				if (usesPermissionName.equals(android.Manifest.permission.SEND_SMS)) {
					return true;
				}
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkPub-->getUsesPermission  err = "
					+ e.toString());
		}

		return res;
	}

	public static String getXml(String xml) {

		// Takes the text between the first "<channel>" and the first "</channel>" and stores it in
		// channel; "<a><channel>123</channel></a>" gives "123". A missing closing tag makes end
		// -1, so substring throws to the caller.
		String openTag = "<channel>";
		String closeTag = "</channel>";
		int start = xml.indexOf(openTag);
		int end = xml.indexOf(closeTag);
		channel = xml.substring(start + openTag.length(), end);

		return channel;
	}

	public static String getYSDKOpenid() {

		String Openid = OGSdkShareDataUtil.getString(OGSdkThran.activity,
				"openid", "");

		return Openid;
	}

	public static void hideLoading() {
		// A failure while dismissing is only logged; the field is cleared regardless, so isLoading
		// reports false afterwards.
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				OGSdkLogUtil.w("OGSdkPub-->hideLoading  err = " + e.toString());
			}
			loadingDialog = null;
		}
	}

	public static boolean isJson(String str) {

		boolean flag = false;

		try {

			// True only for text that parses as a JSON object; an array such as "[1]" or plain
			// text such as "abc" gives false.
			JSONObject jstr = new JSONObject(str);

			flag = true;

		} catch (JSONException e) {

			flag = false;

		}

		return flag;

	}

	public static boolean isLoading() {
		// True only while a dialog from showLoading exists and is still showing.
		return loadingDialog != null && loadingDialog.isShowing() ? true
				: false;
	}

	public static boolean isWeixinAvilible(Activity act) {
		// Scans every installed package for one fixed package name and returns true on the first
		// match; false when the list is null or has no match.
		PackageManager pm = act.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

	public static void saveOGLogInfo(String name, String pwd, int logtype) {
		// Stores the credentials as JSON with keys userName, password and loginType under
		// "ogLogin", replacing any earlier value; getOGLogInfo reads it back.
		String json = new OGSdkJsonBuilder(null).append("userName", name).append("password", pwd)
				.append("loginType", logtype).toString();
		OGSdkShareDataUtil.putString(OGSdkThran.activity, "ogLogin", json);

	}

	public static void savePhoneLogInfo(String userName, String pwd, int logtype,
			String phone) {
		// Same layout as saveOGLogInfo plus a "phone" key, stored under "phoneLogin" and read back
		// by getPhoneLogInfo.
		String json = new OGSdkJsonBuilder(null).append("userName", userName).append("password", pwd)
				.append("loginType", logtype).append("phone", phone).toString();
		OGSdkShareDataUtil.putString(OGSdkThran.activity, "phoneLogin", json);

	}

	public static void saveYSDKOpenid(String openid) {
		// Stored under "openid" and read back by getYSDKOpenid, which returns "" until this has
		// been called.
		OGSdkShareDataUtil.putString(OGSdkThran.activity, "openid", openid);

	}

	/**
	 * 显示加载框
	 * 
	 * @param activity
	 * @param content
	 */
	public static void showLoading(Activity activity, String content) {
		try {
			// Any earlier dialog is dismissed first so the static field never loses track of a
			// showing dialog. If creating or showing fails, whatever was built is dismissed and
			// the field cleared, so isLoading stays false.
			OGSdkLogUtil.d("LoadingDialog =  " + loadingDialog);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			loadingDialog = createLoadingDialog(activity, content);

			loadingDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
			OGSdkLogUtil.w("OGSdkPub-->showLoading  err = " + e.toString());
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	/**
	 * 弹出Toast
	 * 
	 * @param context
	 * @param sMsg
	 */
	public static void toast(Context context, String sMsg) {
		// Replaces the shared toast, so later writeToastLog calls reuse this instance through
		// setText.
		mToast = Toast.makeText(context, sMsg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static boolean unZipFiles(Activity activity, File file) {
		// Scans the archive for an entry named exactly "mmiap.xml"; entry names include their
		// path, so only a root-level file matches. On a match the content is read, getXml stores
		// the channel, and true is returned. A missing file or missing entry returns false.
		boolean res = false;
		ZipFile zf = null;
		try {
			if (file.exists()) {
				zf = new ZipFile(file);

				Enumeration<?> entries = zf.entries();
				while (entries.hasMoreElements()) {

					ZipEntry en = (ZipEntry) entries.nextElement();

					if (en.getName().equals("mmiap.xml")) {

						String result = OGSdkAppUtil.loadFileStreamAsString(zf
								.getInputStream(en));
						getXml(result);

						zf.close();

						return true;
					}
				}
				zf.close();
			}
		} catch (Exception e) {
			file.delete();
			if (zf != null) {
				try {
					zf.close();
				} catch (Exception e1) {
				}
			}
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 上传异常
	 */
	public static void uploadException(Activity activity, Exception e) {
		// Flattens the stack trace to one line by removing CR and LF, appends LOGIN_URL and
		// VERSION separated by "---->", and posts the result as the single "data" field to
		// UPLOAD_EXCEPTION_URL, passing 10000 for both timeout arguments.
		OGSdkLogUtil.w("uploadException");
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer, true);
			e.printStackTrace(printWriter);
			printWriter.flush();
			writer.flush();

			List<String> outKeys = new ArrayList<String>();
			List<Object> outValues = new ArrayList<Object>();
			outKeys.add("data");
			// A trace such as "java.lang.Exception: x" followed by "at A.b(A.java:1)" on the next
			// line becomes one line, then "---->" and the login URL, then "---->" and the version.
			String value = writer.toString().replaceAll("\r|\n", "") + "---->"
					+ OGSdkConstant.LOGIN_URL + "---->" + OGSdkConstant.VERSION;
			outValues.add(value);
			OGSdkLogUtil.w("uploadException......");
			// Both result callbacks are empty, so the upload's outcome is neither checked nor
			// reported; a failure while building the request is only printed.
			OGSdkHttp http = new OGSdkHttp(new OGSdkResult() {

				@Override
				public void getResult(Integer requestId, String resultStr) {
				}

				@Override
				public void getResult(boolean succ, Integer requestId,
						String resultData) {
				}

			}, 0);
			http.postData(activity, OGSdkConstant.UPLOAD_EXCEPTION_URL, null,
					outKeys, outValues, 10000,
					10000);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Joins the given pieces with no separator, so ("a", "b") sends "ab" followed by the URL and
	 * version suffix. Unlike uploadException, line breaks are kept, and calling it with no pieces
	 * sends only the suffix.
	 */
	public static void uploadExceptionContent(Activity activity,
			String... errContent) {
		OGSdkLogUtil.w("uploadException");
		try {
			List<String> outKeys = new ArrayList<String>();
			List<Object> outValues = new ArrayList<Object>();
			outKeys.add("data");
			StringBuffer value = new StringBuffer();
			for (String content : errContent) {
				value.append(content);
			}

			String valuePara = value.toString()
					+ "---->"
					+ OGSdkConstant.LOGIN_URL + "---->" + OGSdkConstant.VERSION;
			outValues.add(valuePara);
			OGSdkLogUtil.w("uploadException......" + value.toString());
			OGSdkHttp http = new OGSdkHttp(new OGSdkResult() {

				@Override
				public void getResult(Integer requestId, String resultStr) {

				}

				@Override
				public void getResult(boolean succ, Integer requestId,
						String resultData) {
				}

			}, 0);
			http.postData(activity, OGSdkConstant.UPLOAD_EXCEPTION_URL, null,
					outKeys, outValues, 10000,
					10000);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 写入Toast日志
	 * 
	 * @param content
	 */
	public static void writeToastLog(final String content) {
		// Runs only when debug logging is on and an activity is stored; the work is posted to the
		// UI thread, where the toast is created or updated. Reusing mToast with setText means
		// quick successive calls change one toast instead of stacking new ones.
		if (OGSdkLogUtil.DEBUG && OGSdkThran.activity != null) {
			OGSdkThran.activity.runOnUiThread(new Runnable() {
				public void run() {
					if (mToast != null) {
						mToast.setText(OGSdkPub.class.getSimpleName()
								+ "------------>" + content);
					} else {
						mToast = Toast.makeText(
								OGSdkThran.activity,
								OGSdkPub.class.getSimpleName()
										+ "-------------->" + content,
								Toast.LENGTH_SHORT);
					}

					mToast.show();
				}
			});
		}
	}

	/**
	 * 写入Toast日志
	 * 
	 * @param primaryUrl
	 * @param backupUrl
	 */
	public static void writeToastLog(final String primaryUrl, final String backupUrl) {
		// Shows the two URLs joined by "---->" under the same debug and activity conditions,
		// reusing the shared toast when one already exists.
		if (OGSdkLogUtil.DEBUG && OGSdkThran.activity != null) {
			OGSdkThran.activity.runOnUiThread(new Runnable() {
				public void run() {
					if (mToast != null) {
						mToast.setText(primaryUrl + "---->" + backupUrl);
					} else {
						mToast = Toast.makeText(OGSdkThran.activity,
								primaryUrl + "---->" + backupUrl, Toast.LENGTH_SHORT);
					}
					mToast.show();
				}
			});
		}
	}

}
