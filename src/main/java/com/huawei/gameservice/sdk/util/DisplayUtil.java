/*
 * Reads display facts for the app. Compatibility mode is judged by comparing the reported density
 * with a noncompatDensity field read by reflection. The shorter screen side in pixels comes from a
 * static DisplayMetrics cache, filled on the first read that gives a non-zero width.
 */
package com.huawei.gameservice.sdk.util;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 获取显示数据
 */
public class DisplayUtil
{
    private static final String TAG = DisplayUtil.class.getSimpleName();

    /**
     * Cache used by getShortSide, filled again whenever its width is still 0.
     */
    private static DisplayMetrics metrics;

    /**
     * 用反射获取noncompatDensity属性
     * 
     * @param displayMetrics
     *            DisplayMetrics
     * @return 非兼容密度
     */
    private static float getNoncompatDensity(final DisplayMetrics displayMetrics)
    {
        // Starts from the normal density, so if the field is missing or unreadable the two values
        // match and compatibility mode reads as false.
        float noncompatDensity = displayMetrics.density;
        try
        {
        	// getField finds only public fields, inherited ones included.
        	Field field = displayMetrics.getClass().getField("noncompatDensity");
        	noncompatDensity = field.getFloat(displayMetrics);
        	LogUtil.i(TAG, "noncompatDensity:" + noncompatDensity);
		} catch (NoSuchFieldException e) {
			LogUtil.e(TAG, "getNoncompatDensity exception:" + e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtil.e(TAG, "getNoncompatDensity exception:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			LogUtil.e(TAG, "getNoncompatDensity exception:" + e.getMessage());
		}
    	
    	return noncompatDensity;
    }

    /**
     * 判断是否处于兼容模式
     * 
     * @param context
     *            上下文
     * @return true表示是，false表示不是
     */
    public static boolean isCompatibilityMode(final Context context)
    {
    	boolean isCompatibilityMode = false;
    	// The cast throws ClassCastException if the application context is not an Application.
    	Application application = (Application)context.getApplicationContext();
    	if(application != null) {
    		//获取dpi
        	DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        	float density = displayMetrics.density;    	
        	
        	float noncompatDensity = getNoncompatDensity(displayMetrics);    	  
        	// Any difference marks compatibility mode: for example, density 1.5 against
        	// noncompatDensity 3.0 gives true.
        	if(Float.compare(density, noncompatDensity) != 0) {
        		isCompatibilityMode = true;   		
        	}        	
    	}
		LogUtil.i(TAG, "isCompatibilityMode:" + isCompatibilityMode);	
    	return isCompatibilityMode;
    }

    /**
     * 获取屏幕宽高中较小的一边
     * 
     * @param context
     *            上下文
     * @return 屏幕短边像素数
     */
    public static int getShortSide(final Context context)
    {
        // With a null context the new metrics stay at 0, so the result is 0 and the next call
        // tries again.
        if (null == metrics || 0 == metrics.widthPixels)
        {
            metrics = new DisplayMetrics();

            // 获取显示屏宽高数据
            if (null != context)
            {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
            }
        }

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // The result is the smaller of the two sides: 1080x1920 gives 1080, and so does 1920x1080.
        // The cached values keep whatever orientation the first read saw.
        return width >= height ? height : width;
    }
}
