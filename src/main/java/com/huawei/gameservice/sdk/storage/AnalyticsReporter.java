package com.huawei.gameservice.sdk.storage;

import android.content.Context;
import android.provider.Settings;

import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.gameservice.sdk.util.DeviceInfo;
import com.huawei.gameservice.sdk.util.GameServiceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.UUID;

/**
 * Sends events to HiAnalytics only while the user has opted into the experience programme. Also
 * holds a session id for report strings.
 */
public class AnalyticsReporter
{
    private boolean experienceEnabled;
    private String sessionId;

    public AnalyticsReporter()
    {
        sessionId = "";
        experienceEnabled = false;
    }

    /**
     * Lazy singleton guarded by the class lock. The field is read again after the lock is
     * released.
     */
    public static AnalyticsReporter getInstance()
    {
        synchronized (AnalyticsReporter.class)
        {
            if (instance == null)
            {
                instance = new AnalyticsReporter();
            }
        }
        return instance;
    }

    /**
     * Fields are pipe-separated, so pipes in the caller's text become underscores to keep the
     * field count fixed.
     */
    public static String buildReportString(String s, long l, long l1, Context context)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(s.replace("|", "_")).append("|").append(l).append("|").append(l1).append("|").append(DeviceInfo.getModel()).append("|").append(GameServiceUtil.getNetworkType(context)).append("|").append(GameServiceUtil.getApnName(context));
        return stringbuffer.toString();
    }

    /**
     * Does nothing until refreshExperienceSetting has seen the setting equal to 1. Throws if no
     * account info has been set in SessionState.
     */
    public final void reportEvent(Context context, String eventKey, String value, String s2)
    {
        if (experienceEnabled)
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(value).append("|").append(SessionState.getInstance().getAppId()).append("|").append(context.getPackageName()).append("|").append(SessionState.getInstance().getAccountInfo().getKey()).append("|").append("70203300").append("|").append(s2);
            value = stringbuffer.toString();
            LogUtil.d("HianalyticService", (new StringBuilder("onEvent key= ")).append(eventKey).append(" value=").append(value).toString());
            HiAnalytics.onEvent(context, eventKey, value);
        }
    }

    public final void refreshExperienceSetting(Context context)
    {
        int experience;
        try
        {
            // A missing setting or a read failure both count as opted out (0).
            experience = Settings.Secure.getInt(context.getContentResolver(), "user_experience_involved", 0);
        }
        catch (Exception exception)
        {
            LogUtil.e("HianalyticService", "setOpenUserExperienceInvolved exception", exception);
            experience = 0;
        }
        LogUtil.d("HianalyticService", (new StringBuilder("experience = ")).append(experience).toString());
        // Only the exact value 1 enables reporting. Any other value turns it off.
        if (experience == 1)
        {
            experienceEnabled = true;
            return;
        } else
        {
            experienceEnabled = false;
            return;
        }
    }

    public final synchronized void regenerateSessionId()
    {
        // Stores a 32-character hex id, a random UUID with its dashes removed.
        sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * With withTimestamp set, returns "id|currentMillis". Before regenerateSessionId runs, the id
     * part is empty.
     */
    public final synchronized String getSessionId(boolean withTimestamp)
    {
        if (withTimestamp)
        {
            return (new StringBuilder(String.valueOf(sessionId))).append("|").append(System.currentTimeMillis()).toString();
        }
        return sessionId;
    }

    private static AnalyticsReporter instance;
}
