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
	 * Returns the userID field of the stored JSON record under the logical key, or "" if it is
	 * missing, unreadable or any step throws.
	 */
	private String readUserInfo(String key) {
		String userId = "";
		try {
			SharedPreferences sp = getInstance().preferences;
			String s2 = sp.getString("OxSb13_2d", null);
			// A random salt is generated once and persisted. Both the preference key and the
			// stored value are encrypted with a secret derived from it, so clearing the
			// preferences makes existing records unreadable.
			if (s2 == null) {
				s2 = String.valueOf(new SecureRandom().nextLong());
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("OxSb13_2d", s2);
				editor.commit();
			}
			String secret = (new StringBuffer()).append(GameServiceUtil.shiftChars("NikHweTd")).append(s2).toString();
			s2 = GameServiceUtil.encrypt(key, secret);
			key = preferences.getString(s2, "");
			key = GameServiceUtil.decrypt(key, secret);
			if (!TextUtils.isEmpty(key))
			{
				JSONObject json = new JSONObject(key);
				if (json.has("userID"))
				{
					userId = json.getString("userID");
					return userId;
				}
			}
		} catch (Exception exception) {
			LogUtil.e(TAG, "getUserID JSONException:", exception);
		}
		return userId;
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
        preferences = context.getSharedPreferences("hwid_opensdk_config", Context.MODE_PRIVATE);
    }

}
