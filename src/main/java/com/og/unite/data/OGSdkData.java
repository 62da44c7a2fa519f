/*
 * Keeps app and game settings in one process-wide instance, which getInstance creates lazily on
 * first use. Callers fill it through the setters. setmData can swap in a whole instance, and
 * ondestory drops it so the next getInstance starts again from the field defaults. The fields are
 * independent values, and no method here derives one field from another.
 */
package com.og.unite.data;

import com.og.sdk.util.log.OGSdkLogUtil;

public class OGSdkData {
    /**
     * Returns the same instance on every call until setmData replaces the static reference or
     * ondestory clears it.
     */
    public static OGSdkData getInstance() {
        if (mData == null) {
            mData = new OGSdkData();
        }
        return mData;
    }

    /**
     * Replaces the shared instance outright and logs each call; passing null makes the next
     * getInstance build a fresh one.
     */
    public static void setmData(OGSdkData data) {
        OGSdkLogUtil.i("OGSdk-->data ......");
        mData = data;
    }

    public String getAppChannel() {
        return this.mAppChannel;
    }

    public String getAppID() {
        return this.mAppID;
    }

    public String getAppKey() {
        return this.mAppKey;
    }

    public String getAppLabelName() {
        return this.mAppLabelName;
    }

    public String getAppName() {
        return this.mAppName;
    }

    public boolean getGameConfigInit() {
        return this.mGameConfigInit;
    }

    public String getGameID() {
        return this.gameID;
    }

    public String getH5RegInfo() {
        return this.h5RegInfo;
    }

    public boolean getInit() {
        return this.mInit;
    }

    /**
     * Reads the randomMac field, which starts as an empty string.
     */
    public String getRandomNum() {
        return this.randomMac;
    }

    public String getUniqueID() {
        return this.mUniqueID;
    }

    public int getVCode() {
        return this.mVerCode;
    }

    public boolean isH5Baidu() {
        return this.isH5Baidu;
    }

    public boolean isRestart() {
        return this.isRestart;
    }

    /**
     * Clears only the static reference, so callers still holding this object keep it. getInstance
     * afterwards returns a new instance with an empty channel, register info and random value, and
     * with its flags false.
     */
    public void ondestory() {
        mData = null;
    }

    public void setAppChannel(String appChannel) {
        this.mAppChannel = appChannel;
    }

    public void setAppID(String appID) {
        this.mAppID = appID;
    }

    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public void setAppLabelName(String appLabelName) {
        this.mAppLabelName = appLabelName;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setGameConfigInit(boolean gameConfigInit) {
        this.mGameConfigInit = gameConfigInit;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public void setH5Baidu(boolean isH5Baidu) {
        this.isH5Baidu = isH5Baidu;
    }

    public void setH5RegInfo(String h5RegInfo) {
        this.h5RegInfo = h5RegInfo;
    }

    public void setInit(boolean init) {
        this.mInit = init;
    }

    public void setRandomNum(String randomMac) {
        this.randomMac = randomMac;
    }

    public void setRestart(boolean isRestart) {
        this.isRestart = isRestart;
    }

    public void setUniqueID(String uniqueID) {
        this.mUniqueID = uniqueID;
    }

    public void setVCode(int verCode) {
        this.mVerCode = verCode;
    }

    private static OGSdkData mData = null;
    private String gameID;
    /**
     * Starts empty rather than null, unlike the id and key strings, which stay null until set.
     */
    private String mAppChannel = "";
    private String mAppID;
    private String mAppKey;
    private String mAppLabelName;
    private String mAppName;
    private boolean mInit;
    private String mUniqueID;
    private int mVerCode;
    private String h5RegInfo = "";
    private String randomMac = "";
    private boolean mGameConfigInit;
    private boolean isH5Baidu;
    private boolean isRestart = false;

}
