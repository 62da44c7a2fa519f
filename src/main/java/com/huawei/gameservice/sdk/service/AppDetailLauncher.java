/*
 * Opens the app-detail page for the calling app's own package in a store client, by sending an
 * action intent that targets one fixed package.
 */
package com.huawei.gameservice.sdk.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.gameservice.sdk.util.LogUtil;

public final class AppDetailLauncher
{
    private Context context;
    public AppDetailLauncher(Context context){
    	this.context=context;
    }
    
    public final void openAppDetail()
    {

        final String downPackageName = context.getPackageName();

        final String openPackageName = "com.huawei.gamebox";
        LogUtil.d("UpdateService", " toAppDetail openPackageName = " + openPackageName
                + "; downPackageName = " + downPackageName);
        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.putExtra("APP_PACKAGENAME", downPackageName);
        intent.putExtra("thirdId", "hwgamebuoy");
        // Because the intent is tied to one package, startActivity throws
        // ActivityNotFoundException if that package is missing or has no matching activity.
        intent.setPackage(openPackageName);
        // NEW_TASK is required because the stored Context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
