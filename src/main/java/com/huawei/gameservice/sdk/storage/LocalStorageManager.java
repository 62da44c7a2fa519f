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
        preferences = context.getSharedPreferences("DeviceSession", Context.MODE_PRIVATE);
    }

    public final void setGameInterval(int interval)
    {
        // commit() writes synchronously, so the value is on disk when this returns.
        preferences.edit().putInt("buoy.gameInterval.param", interval).commit();
    }

    public final void setControlInterval(int interval)
    {
        preferences.edit().putInt("buoy.controlInterval.param", interval).commit();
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
    public final boolean saveSplashImage(SplashData splashData)
    {
        if (splashData == null)
        {
            return false;
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try
        {
            (new ObjectOutputStream(byteStream)).writeObject(splashData);
            String encoded = new String(Base64.encode(byteStream.toByteArray(), Base64.DEFAULT), "UTF-8");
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
        SplashData splashData = null;
        // An empty default means "nothing stored", which returns null without trying to decode.
        String encoded = preferences.getString("gameservice.client.splashimage", "");
        if (!StringUtil.isNull(encoded))
        {
            byte bytes[];
            try
            {
                bytes = Base64.decode(encoded.getBytes("UTF-8"), Base64.DEFAULT);
                ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                // Decoding or class-resolution failures are logged and yield null rather than
                // throwing.
                splashData = (SplashData)(new ObjectInputStream(input)).readObject();
            }
            catch (IOException ioexception)
            {
                LogUtil.e("LocalStorageManager", "getSplashImage exception", ioexception);
                return splashData;
            }
            catch (ClassNotFoundException classnotfoundexception)
            {
                LogUtil.e("LocalStorageManager", "getSplashImage exception", classnotfoundexception);
                return splashData;
            }
        }
        return splashData;
    }

    public final void clearSplashImage()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("gameservice.client.splashimage");
        editor.commit();
    }

    public final void setUserAgreementRequested(Boolean requested)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("gameservice.client.useragreement.request", requested.booleanValue());
        editor.commit();
    }

    public final boolean isUserAgreementRequested()
    {
        // Defaults to true, so a fresh install is treated as needing the agreement request.
        return preferences.getBoolean("gameservice.client.useragreement.request", true);
    }
}
