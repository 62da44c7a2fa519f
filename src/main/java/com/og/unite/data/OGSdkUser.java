/*
 * Holds the signed-in user's account, certificate, third-party and session details in one
 * process-wide instance, obtained through either getInstance method. Login code writes the fields
 * through setters, and getJson and toString dump most of them as text. init clears the core
 * account fields for reuse without discarding the instance. The session id is created lazily as a
 * random UUID on first read, and supportPayType checks a key against the pipe-separated list in
 * OGSdkConstant.SDKPACKAGEKEYS.
 */
package com.og.unite.data;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkUser {
    /**
     * getCert returns the byte array, while getCerts returns the separate string field mCert; the
     * two are set independently and never converted into each other.
     */
    public byte[] getCert() {
        return this.mbtCert;
    }

    public String getCerts() {
        return this.mCert;
    }

    public boolean getCheck() {
        return this.mbCheck;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Turns an unset extendData into an empty string so callers never receive null; getJson and
     * toString still see the raw null.
     */
    public String getExtendData() {
        if (this.extendData == null) {
            return "";
        }
        return this.extendData;
    }

    /**
     * Builds a fresh JSONObject on each call. The byte certificate goes in as the text from
     * Arrays.toString, so bytes {1, 2} become "[1, 2]" and a null array becomes "null". With
     * org.json, putting a null value removes the key, so unset strings are absent from the output
     * rather than written as null. Session id, message, result, phone number, shop URL and login
     * json are not included.
     */
    public String getJson() throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("mUsername", this.mUsername);
        jObject.put("mPassword", this.mPassword);
        jObject.put("mRolename", this.mRolename);
        jObject.put("mUID", this.mUID);
        jObject.put("mbtCert", Arrays.toString(this.mbtCert));
        jObject.put("mLoginType", this.mLoginType);
        jObject.put("mbCheck", this.mbCheck);
        jObject.put("mSecertKey", this.mSecertKey);
        jObject.put("mCert", this.mCert);
        jObject.put("mVerifyCode", this.mVerifyCode);
        jObject.put("mThirdDigitalName", this.mThirdDigitalName);
        jObject.put("mThirdkey", this.mThirdkey);
        jObject.put("mThirdAppId", this.mThirdAppId);
        jObject.put("extendData", this.extendData);
        jObject.put("serverType", this.serverType);
        jObject.put("sex", this.sex);
        jObject.put("disIsValid", this.disIsValid);
        jObject.put("mRegType", this.mRegType);
        jObject.put("validateMess", this.validateMess);
        jObject.put("isbind", this.isbind);
        jObject.put("mrLimit", this.mrLimit);
        jObject.put("displayName", this.displayName);
        return jObject.toString();
    }

    public String getLoginJson() {
        return this.loginJson;
    }

    public int getLoginType() {
        return this.mLoginType;
    }

    public int getMrLimit() {
        return this.mrLimit;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public int getRegType() {
        return this.mRegType;
    }

    public int getResult() {
        return this.mResult;
    }

    public String getRolename() {
        return this.mRolename;
    }

    /**
     * Not a per-user value: it returns the shared constant that supportPayType splits.
     */
    public String getSdkPackageKeys() {
        return OGSdkConstant.SDKPACKAGEKEYS;
    }

    public String getSecertKey() {
        return this.mSecertKey;
    }

    public int getServerType() {
        return this.serverType;
    }

    /**
     * Returns nothing. Each call replaces the session id with a newly generated random UUID
     * string, so calling it again discards the previous id.
     */
    public void getSessionId() {
        setmSessionID(UUID.randomUUID().toString());
    }

    public int getSex() {
        return this.sex;
    }

    public String getShopUrl() {
        return this.shopUrl;
    }

    public String getThirdAppId() {
        return this.mThirdAppId;
    }

    public String getThirdDigitalName() {
        return this.mThirdDigitalName;
    }

    public String getThirdkey() {
        return this.mThirdkey;
    }

    public String getUid() {
        return this.mUID;
    }

    public String getUsername() {
        return this.mUsername;
    }

    public String getValidateMess() {
        return this.validateMess;
    }

    public String getVerifyCode() {
        return this.mVerifyCode;
    }

    public String getloginInfo() {
        return this.loginInfoString;
    }

    /**
     * Generates an id only while none is set, so repeated reads return the same UUID until
     * setmSessionID or getSessionId changes it.
     */
    public String getmSessionID() {
        if (this.mSessionID == null) {
            getSessionId();
        }
        return this.mSessionID;
    }

    /**
     * Resets username, password, role name, uid, certificate bytes, the third-party fields, both
     * check flags, the message and the result. Login type, keys, session id, sex, extend data and
     * the other fields keep their values.
     */
    public void init() {
        this.mUsername = null;
        this.mPassword = null;
        this.mRolename = null;
        this.mUID = null;
        this.mbtCert = null;
        this.mThirdDigitalName = null;
        this.mThirdkey = null;
        this.mThirdAppId = null;
        this.mbCheck = false;
        this.disIsValid = false;
        this.msg = "";
        this.mResult = 0;
    }

    public boolean isAuth() {
        return this.auth;
    }

    /**
     * Logs the flag on every read.
     */
    public boolean isCustomRoleName() {
        OGSdkLogUtil.d("[OGSdkUser]isCustomRoleName..." + this.isCustomRoleName);
        return this.isCustomRoleName;
    }

    public boolean isDisIsValid() {
        return this.disIsValid;
    }

    public boolean isIsbind() {
        return this.isbind;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setCert(byte[] btCert) {
        this.mbtCert = btCert;
    }

    public void setCerts(String certs) {
        this.mCert = certs;
    }

    public void setCheck(boolean bcheck) {
        this.mbCheck = bcheck;
    }

    public void setCustomRoleName(boolean isCustomRoleName) {
        this.isCustomRoleName = isCustomRoleName;
        OGSdkLogUtil.d("[OGSdkUser]setCustomRoleName..." + this.isCustomRoleName);
    }

    public void setDisIsValid(boolean disIsValid) {
        this.disIsValid = disIsValid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public void setLoginJson(String loginJson) {
        this.loginJson = loginJson;
    }

    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    public void setMrLimit(int mrLimit) {
        this.mrLimit = mrLimit;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRegType(int regType) {
        this.mRegType = regType;
    }

    public void setResult(int result) {
        this.mResult = result;
    }

    public void setRolename(String rolename) {
        this.mRolename = rolename;
    }

    public void setSecertKey(String secertKey) {
        this.mSecertKey = secertKey;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setThirdAppId(String thirdAppId) {
        this.mThirdAppId = thirdAppId;
    }

    public void setThirdDigitalName(String thirdDigitalName) {
        this.mThirdDigitalName = thirdDigitalName;
    }

    public void setThirdkey(String thirdkey) {
        this.mThirdkey = thirdkey;
    }

    public void setUid(String uid) {
        this.mUID = uid;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public void setValidateMess(String validateMess) {
        this.validateMess = validateMess;
    }

    public void setVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
    }

    public void setloginInfo(String loginInfo) {
        this.loginInfoString = loginInfo;
    }

    public void setmSessionID(String sessionID) {
        this.mSessionID = sessionID;
    }

    /**
     * Splits the constant on '|', which is escaped because split takes a regex, and stops at the
     * first exact, case-sensitive match. For example, with keys "a|b", "b" gives true and "c"
     * gives false. A null paykey throws NullPointerException on the first comparison, because
     * split always yields at least one element.
     */
    public boolean supportPayType(String paykey) {
        boolean supported = false;
        for (String key : getSdkPackageKeys().split("\\|")) {
            if (paykey.equals(key)) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    @Override
    public String toString() {
        // Unlike getJson, this includes the session id, login json, message, shop URL and
        // isLoading, and it writes null fields as the text null.
        return "OGSdkUser [mUsername=" + this.mUsername + ", mPassword=" + this.mPassword + ", mRolename=" + this.mRolename + ", mUID=" + this.mUID + ", mbtCert=" + Arrays.toString(this.mbtCert) + ", mLoginType=" + this.mLoginType + ", mbCheck=" + this.mbCheck + ", mSecertKey=" + this.mSecertKey + ", mCert=" + this.mCert + ", mVerifyCode=" + this.mVerifyCode + ", loginJson=" + this.loginJson + ", mSessionID=" + this.mSessionID + ", sex=" + this.sex + ", disIsValid=" + this.disIsValid + ", displayName=" + this.displayName + ", mRegType=" + this.mRegType + ", mrLimit=" + this.mrLimit + ", validateMess=" + this.validateMess + ", isbind=" + this.isbind + ", isLoading=" + this.isLoading + ", shopUrl=" + this.shopUrl + ", mThirdDigitalName=" + this.mThirdDigitalName + ", mThirdkey=" + this.mThirdkey + ", mThirdAppId=" + this.mThirdAppId + ", msg=" + this.msg + ", extendData=" + this.extendData + ", serverType=" + this.serverType + "]";
    }

    /**
     * The single shared instance handed out by both getInstance methods.
     */
    private static OGSdkUser mUser = null;
    private byte[] mbtCert;
    private String mUsername, mPassword, mRolename, mUID, mSecertKey, mCert, mVerifyCode;
    private String mThirdDigitalName;
    private String mThirdkey;
    private String mThirdAppId;
    private boolean mbCheck;
    private int mLoginType, mResult;
    private int mrLimit;
    private int mRegType;
    private boolean isbind = false;
    private String loginInfoString = "";
    /**
     * Reported only by toString; no method here changes it.
     */
    private boolean isLoading = false;
    private String shopUrl;
    private String msg = "";
    private boolean auth = false;
    private String extendData;
    private String loginJson;
    private String mSessionID;
    private String validateMess;
    private String displayName;
    private String phoneNum;
    private boolean disIsValid;
    private int sex;
    private boolean isCustomRoleName = false;
    private int serverType = 0;

    /**
     * Creates the shared instance if needed, then always overwrites its username and password with
     * the arguments, so a later call changes the credentials seen by every holder of the instance.
     */
    public static OGSdkUser getInstance(String name, String pwd) {
        if (mUser == null) {
            mUser = new OGSdkUser();
            OGSdkLogUtil.d("[OGSdkUser]create2...");
        }
        mUser.mUsername = name;
        mUser.mPassword = pwd;
        return mUser;
    }

    /**
     * Returns the shared instance without touching any field, creating it with default values on
     * first use.
     */
    public static OGSdkUser getInstance() {
        if (mUser == null) {
            OGSdkLogUtil.d("[OGSdkUser]create...");
            mUser = new OGSdkUser();
        }
        return mUser;
    }

}
