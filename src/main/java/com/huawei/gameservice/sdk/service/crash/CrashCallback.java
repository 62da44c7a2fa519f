package com.huawei.gameservice.sdk.service.crash;

/**
 * 崩溃信息回调类，用于处理堆栈文本
 */
public interface CrashCallback {

    /**
     * 回调函数
     * 
     * @param result
     *            堆栈文本
     */
    void onCrash(String result);
}
