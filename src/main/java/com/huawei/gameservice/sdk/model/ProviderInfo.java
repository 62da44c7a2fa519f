/*
 * Carries a key, a value and a ContentProvider authority, used as parameters for passing data
 * between apps through a provider. The key and value are plain holders. The authority falls back
 * to a name derived from the package name that DeviceInfo recorded whenever no authority was set.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.util.DeviceInfo;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * 应用间通信ContentProvider相关参数
 */
public final class ProviderInfo
{
    private String key = null; // KEY

    private String value = null; // VALUE

    private String provider = null; // Provider的Authorities属性

    /**
     * 获取KEY
     * 
     * @return KEY
     */
    public final String getKey()
    {
        return this.key;
    }

    /**
     * 设置KEY
     * 
     * @param key
     *            KEY
     */
    public final void setKey(final String key)
    {
        this.key = key;
    }

    /**
     * 获取VALUE
     * 
     * @return VALUE
     */
    public final String getValue()
    {
        return this.value;
    }

    /**
     * 设置VALUE
     * 
     * @param value
     *            VALUE
     */
    public final void setValue(final String value)
    {
        this.value = value;
    }

    /**
     * 获取Provider的Authorities属性
     * 
     * @return Provider的Authorities属性
     */
    public final String getProvider()
    {
        // With no authority set, one is derived: package com.example.game gives
        // com.example.game.installnewtype.provider. DeviceInfo.init must have run first, because
        // getPackageName reads the map that init fills.
        if (StringUtil.isNull(this.provider))
        {
            return DeviceInfo.getPackageName() + ".installnewtype.provider";
        }

        return this.provider;
    }

    /**
     * 设置Provider的Authorities属性
     * 
     * @param provider
     *            Provider的Authorities属性
     */
    public final void setProvider(final String provider)
    {
        // Passing null here brings back the derived default on the next getProvider call.
        this.provider = provider;
    }
}
