package com.huawei.gameservice.sdk.storage;

import android.app.Activity;

import com.huawei.gameservice.sdk.model.ActionState;
import com.huawei.gameservice.sdk.model.ProviderInfo;

/**
 * In-memory state for the current process only. Nothing here is persisted.
 */
public final class SessionState {
	private static SessionState instance;
	/**
	 * Activity
	 */
	private Activity currentActivity;
	/**
	 * 账户信息
	 */
	private ProviderInfo accountInfo;
	private String lastUser;
	/**
	 * 是否登陆
	 */
	private boolean loggedIn;
	/**
	 * 游戏id
	 */
	private String appId;
	/**
	 * 游戏信息
	 */
	private ActionState gameInfo;

    public SessionState()
    {
        loggedIn = false;
        lastUser = null;
    }

    /**
     * 获取单例
     * @return SessionState
     */
    public static synchronized SessionState getInstance()
    {
        if(instance == null)
            instance = new SessionState();
        return instance;
    }

    /**
     * 获取当前Activity
     */
    public final Activity getCurrentActivity()
    {
        return currentActivity;
    }

    /**
     * 设置当前Activity
     * @param activity
     */
    public final void setCurrentActivity(Activity activity)
    {
        currentActivity = activity;
    }

    /**
     * 获取账户信息
     * @return ProviderInfo
     */
    public final ProviderInfo getAccountInfo()
    {
        return accountInfo;
    }

    /**
     * 设置账户信息
     * @param accountInfo
     */
    public final void setAccountInfo(ProviderInfo accountInfo)
    {
        this.accountInfo = accountInfo;
    }

    /**
     * Returns true when no previous user is recorded, so the first user after a reset counts as
     * changed.
     */
    public final boolean isUserChanged(String user)
    {
        return lastUser == null || !lastUser.equals(user);
    }

    public final void setLastUser(String user)
    {
        lastUser = user;
    }

    /**
     * 是否登陆
     */
    public final boolean isLoggedIn()
    {
        return loggedIn;
    }

    /**
     * Login can only be cleared through reset().
     */
    public final void markLoggedIn()
    {
        loggedIn = true;
    }

    public final String getAppId()
    {
        return appId;
    }

    public final void setAppId(String appId)
    {
        this.appId = appId;
    }

    /**
     * Created lazily and reset on first access, so this never returns null.
     */
    public final ActionState getGameInfo()
    {
        if(gameInfo == null)
        {
            gameInfo = new ActionState();
            gameInfo.reset();
        }
        return gameInfo;
    }

	/**
	 * 重置常量
	 */
	public final void reset() {
		loggedIn = false;
		lastUser = null;
		if (gameInfo != null) {
            gameInfo.reset();
        }
	}
}
