/*
 * Sets up crash capture and reports crashes. init installs a single CrashHandler with the given
 * callback. The static report method sends an analytics event and logs the stack text, so a
 * callback can call it from onCrash without holding the instance.
 */
package com.huawei.gameservice.sdk.service.crash;

import android.content.Context;

import com.huawei.gameservice.sdk.storage.AnalyticsReporter;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * 崩溃信息汇报类
 */
public class CrashReporter {
    private static final String TAG = CrashReporter.class.getSimpleName();
    
    private static CrashReporter instance;

    private CrashHandler handler;

    /**
     * 提供单例
     * 
     * @return 崩溃信息汇报对象
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * 崩溃信息汇报方法
     * 
     * @param context
     *            Context
     * @param stack
     *            输入的堆栈信息
     */
    public static void report(final Context context, final String stack) {
    	// A null context skips the analytics event, but the stack is still logged.
    	if (context == null){
    		LogUtil.e(TAG, "the context is null");
    	} else {
    		AnalyticsReporter.getInstance().reportEvent(context, "15130106", "01", "110082");
    	}
    	
    	// Blank stack text is not logged.
    	if (!StringUtil.isNull(stack)) {
    		LogUtil.e(TAG, stack);
        }
    }

    /**
     * 注册回调
     * 
     * @param callback
     *            堆栈信息输出函数
     */
    public final void init(final CrashCallback callback) {
        // Prevents a second handler from being installed; later calls are ignored, even with a
        // different callback.
        if (this.handler == null) {
            this.handler = new CrashHandler();
            this.handler.install(callback);
        }
    }
}
