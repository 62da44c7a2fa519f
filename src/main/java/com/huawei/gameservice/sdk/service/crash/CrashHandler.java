/*
 * Installs itself as the process-wide default handler for uncaught exceptions. For each uncaught
 * throwable it builds the stack text, passes that text to a callback, and then forwards to the
 * default handler that was in place before install.
 */
package com.huawei.gameservice.sdk.service.crash;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃信息处理类
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    @SuppressWarnings("unused")
	private static final String TAG = CrashHandler.class.getSimpleName();
    
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashCallback callback;

    /**
     * 注册为默认的未捕获异常处理器
     * 
     * @param callback
     *            崩溃信息处理回调
     */
    public final synchronized void install(final CrashCallback callback) {
        // The previous handler is saved before this object replaces it, so that handler can still
        // run after the callback.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.callback = callback;
    }

    /**
     * 记录崩溃堆栈信息
     * 
     * @param t
     *            Thread
     * @param e
     *            Throwable
     */
    @Override
    public synchronized void uncaughtException(final Thread t, final Throwable e) {

        if ((this.callback != null)) {
            // Stays empty when the throwable is null, so the callback still runs, with an empty
            // string.
            String stack = "";

            if (e != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);

                e.printStackTrace(pw);

                // Walks the cause chain and prints each cause's trace into the same text.
                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }

                pw.close();

                stack = sw.toString();
            }

            this.callback.onCrash(stack);
        }

        // 调用此前的默认崩溃处理器
        if (this.defaultHandler != null) {
            // Forwarding keeps the previously installed behaviour after the callback; with no
            // earlier handler the method just returns.
            this.defaultHandler.uncaughtException(t, e);
        }
    }
}
