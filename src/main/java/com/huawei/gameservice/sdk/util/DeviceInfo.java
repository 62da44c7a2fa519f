/*
 * Gives device build fields and facts about the host app's package. Build values are read
 * directly. The version code, package name and target SDK are read once by init into a static map,
 * which the getters then consult. init must run before those three getters: until then the map is
 * null and they throw NullPointerException.
 */
package com.huawei.gameservice.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;

/**
 * 获取设备信息
 */
public class DeviceInfo
{
    private static final String TAG = DeviceInfo.class.getSimpleName();
    
    private static HashMap<String, String> info = null;

    /**
     * 获取设备型号
     * 
     * @return 设备型号数据
     */
    public static String getModel()
    {
        return Build.MODEL;
    }

    /**
     * 初始化得到设备信息数据
     * 
     * @param context
     *            上下文
     */
    public static void init(final Context context)
    {
        // Each call replaces the whole map, so a later init discards earlier values.
        info = new HashMap<String, String>();

        // If the lookup fails, some or all entries are missing; their getters then return null, or
        // 0 for the target SDK.
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_INSTRUMENTATION);

            // Numbers are stored as strings and parsed back only by getTargetSdkVersion.
            info.put("versionCode", "" + packageInfo.versionCode);
            info.put("packageName", context.getPackageName());
            info.put("targetSdkVersion", "" + packageInfo.applicationInfo.targetSdkVersion);
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "initDevieInfo exception", e);
        }

    }


    /**
     * 获取设备显示数据
     * 
     * @return 设备显示数据
     */
    public static String getDisplay()
    {
        // String.valueOf turns a null DISPLAY into the text "null" instead of returning null.
        return String.valueOf(Build.DISPLAY);
    }

    /**
     * 获取版本号
     * 
     * @return 版本号数据
     */ 
    public static String getVersionCode()
    {
        return info.get("versionCode");
    }
    
    /**
     * 获取应用的包名
     * 
     * @return 包名
     */
    public static String getPackageName()
    {
        return info.get("packageName");
    }
    
    /**
     * 获取应用的targetSdkVersion
     * 
     * @return 应用的targetSdkVersion
     */    
    public static int getTargetSdkVersion()
    {
        String versionText = info.get("targetSdkVersion");
        
        int intVersion = 0;        
        try
        {
            // A missing or non-numeric value leaves 0: a null entry makes valueOf throw
            // NumberFormatException, which the catch below swallows.
            intVersion = Integer.valueOf(versionText);
        }
        catch (Exception e)
        {   
        }
       
        return intVersion;
    }
}
