package com.huawei.gameservice.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Process-wide wrapper around the "DeviceSession" preferences. initPreferences must run before any
 * other method, or they fail on a null field.
 */
public final class LocalStorageManager
{
    private static LocalStorageManager instance;
    private SharedPreferences preferences;

    public LocalStorageManager()
    {
    }

    public static synchronized LocalStorageManager getInstance()
    {
        if (instance == null)
        {
            instance = new LocalStorageManager();
        }
        return instance;
    }

    public final void initPreferences(Context context)
    {
        preferences = context.getSharedPreferences("DeviceSession", 0);
    }

    public final void setGameInterval(int i)
    {
        // commit() writes synchronously, so the value is on disk when this returns.
        preferences.edit().putInt("buoy.gameInterval.param", i).commit();
    }

    public final void setControlInterval(int i)
    {
        preferences.edit().putInt("buoy.controlInterval.param", i).commit();
    }

    public final int getControlInterval()
    {
        // Returns -1 when no interval has been stored.
        return preferences.getInt("buoy.controlInterval.param", -1);
    }

    /**
     * Stores the splash data as Java serialization encoded in Base64, because preferences hold
     * only strings. Returns false for null input or a serialization error.
     */
    public final boolean saveSplashImage(SplashData splashdata)
    {
        if (splashdata == null)
        {
            return false;
        }
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        try
        {
            (new ObjectOutputStream(bytearrayoutputstream)).writeObject(splashdata);
            String encoded = new String(Base64.encode(bytearrayoutputstream.toByteArray(), 0), "UTF-8");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("gameservice.client.splashimage", encoded);
            editor.commit();
        }
        catch (IOException ioexception)
        {
            LogUtil.e("LocalStorageManager", "saveSplashImage exception", ioexception);
            return false;
        }
        return true;
    }

    public final SplashData getSplashImage()
    {
        Object obj = null;
        // An empty default means "nothing stored", which returns null without trying to decode.
        Object obj1 = preferences.getString("gameservice.client.splashimage", "");
        if (!StringUtil.isNull(((String) (obj1))))
        {
            byte abyte0[];
            try
            {
                abyte0 = Base64.decode(((String) (obj1)).getBytes("UTF-8"), 0);
                obj1 = new ByteArrayInputStream(abyte0);
                // Decoding or class-resolution failures are logged and yield null rather than
                // throwing.
                obj1 = (SplashData)(new ObjectInputStream(((java.io.InputStream) (obj1)))).readObject();
            }
            catch (IOException ioexception)
            {
                LogUtil.e("LocalStorageManager", "getSplashImage exception", ioexception);
                return ((SplashData) (obj));
            }
            catch (ClassNotFoundException classnotfoundexception)
            {
                LogUtil.e("LocalStorageManager", "getSplashImage exception", classnotfoundexception);
                return ((SplashData) (obj));
            }
            obj = obj1;
        }
        return ((SplashData) (obj));
    }

    public final void clearSplashImage()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("gameservice.client.splashimage");
        editor.commit();
    }

    public final void setUserAgreementRequested(Boolean boolean1)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("gameservice.client.useragreement.request", boolean1.booleanValue());
        editor.commit();
    }

    public final boolean isUserAgreementRequested()
    {
        // Defaults to true, so a fresh install is treated as needing the agreement request.
        return preferences.getBoolean("gameservice.client.useragreement.request", true);
    }
}
