package com.huawei.gameservice.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.util.GameServiceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * Reads user records that are stored encrypted in the "hwid_opensdk_config" preferences. init must
 * run before any read.
 */
public class UserInfoStore
{
	private static final String TAG = UserInfoStore.class.getSimpleName();
	private static UserInfoStore instance;
	private SharedPreferences preferences;

	/**
	 * Returns the userID field of the stored JSON record under logical key s, or "" if it is
	 * missing, unreadable or any step throws.
	 */
	private String readUserInfo(String s) {
		String s3 = "";
		try {
            UserInfoStore us = getInstance();
			SharedPreferences sp = us.preferences;
			String s2 = sp.getString("OxSb13_2d", null);
			// A random salt is generated once and persisted. Both the preference key and the
			// stored value are encrypted with a secret derived from it, so clearing the
			// preferences makes existing records unreadable.
			if (s2 == null) {
				s2 = new String(String.valueOf(new SecureRandom().nextLong()));
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("OxSb13_2d", s2);
				editor.commit();
			}
			String s1 = (new StringBuffer()).append(GameServiceUtil.shiftChars("NikHweTd")).append(s2).toString();
			s2 = GameServiceUtil.encrypt(s, s1);
			s = preferences.getString(s2, "");
			s = GameServiceUtil.decrypt(s, s1);
			if (!TextUtils.isEmpty(s))
			{
				JSONObject jsonobject = new JSONObject(s);
				if (jsonobject.has("userID"))
				{
					s3 = jsonobject.getString("userID");
					return s3;
				}
			}
		} catch (Exception exception) {
			LogUtil.e(TAG, "getUserID JSONException:", exception);
		}
		return s3;
	}

    public UserInfoStore()
    {
    }

    public static synchronized UserInfoStore getInstance()
    {
        if(instance == null)
            instance = new UserInfoStore();
        return instance;
    }

    /**
     * Removes everything in the file, including the salt.
     */
    public final void clearUserInfo()
    {
        preferences.edit().clear().commit();
    }

    public final String getDefaultUserInfo()
    {
        return readUserInfo("userInfo_Default");
    }

    public final String getUserInfo()
    {
        return readUserInfo("userInfo");
    }

    public final void init(Context context)
    {
        preferences = context.getSharedPreferences("hwid_opensdk_config", 0);
    }

}
