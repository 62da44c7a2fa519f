package com.og.unite.data;

import com.og.sdk.util.log.OGSdkLogUtil;

/**
 * Lazily created process-wide holder for app and game settings. getInstance is not synchronized,
 * so two threads racing on first use can each create an instance.
 */
public class OGSdkData {
    public static OGSdkData getInstance() {
        if (mData == null) {
            mData = new OGSdkData();
        }
        return mData;
    }

    /**
     * Replaces the shared instance outright; passing null makes the next getInstance build a
     * fresh, empty one.
     */
    public static void setmData(OGSdkData mData2) {
        OGSdkLogUtil.i("OGSdk-->data ......");
        mData = mData2;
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

    /**
     * Reads mActivityConfigInit; the getter name and the field name differ.
     */
    public boolean getGameConfigInit() {
        return this.mActivityConfigInit;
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
     * Returns the randomMac field under the name RandomNum; both accessors use that naming.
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
     * Clears only the static reference. Callers still holding the old object keep its values, and
     * the next getInstance returns a new instance with defaults.
     */
    public void ondestory() {
        mData = null;
    }

    public void setAppChannel(String mAppChannel2) {
        this.mAppChannel = mAppChannel2;
    }

    public void setAppID(String mAppID2) {
        this.mAppID = mAppID2;
    }

    public void setAppKey(String mAppKey2) {
        this.mAppKey = mAppKey2;
    }

    public void setAppLabelName(String mAppLabelName2) {
        this.mAppLabelName = mAppLabelName2;
    }

    public void setAppName(String mAppName2) {
        this.mAppName = mAppName2;
    }

    public void setGameConfigInit(boolean mActivityConfigInit2) {
        this.mActivityConfigInit = mActivityConfigInit2;
    }

    public void setGameID(String gameID2) {
        this.gameID = gameID2;
    }

    public void setH5Baidu(boolean isH5Baidu2) {
        this.isH5Baidu = isH5Baidu2;
    }

    public void setH5RegInfo(String h5RegInfo2) {
        this.h5RegInfo = h5RegInfo2;
    }

    public void setInit(boolean mInit2) {
        this.mInit = mInit2;
    }

    public void setRandomNum(String randomMac2) {
        this.randomMac = randomMac2;
    }

    public void setRestart(boolean isRestart2) {
        this.isRestart = isRestart2;
    }

    public void setUniqueID(String mUniqueID2) {
        this.mUniqueID = mUniqueID2;
    }

    public void setVCode(int mVerCode2) {
        this.mVerCode = mVerCode2;
    }

    private static OGSdkData mData = null;
    private String gameID;
    /**
     * Channel, h5RegInfo and randomMac default to empty strings; the other strings stay null until
     * set.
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
    private boolean mActivityConfigInit;
    private boolean isH5Baidu;
    private boolean isRestart = false;

}
