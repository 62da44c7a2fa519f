package com.huawei.gameservice.sdk.storage;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.GameServiceUtil;

/**
 * Resolves an APK named after an asset inside the app's files directory and accepts it only if its
 * package name and version code match what the caller expects.
 */
public final class PackageFileResolver
{
    private Context context;

    public PackageFileResolver(Context ctx)
    {
        context = ctx;
    }

    /**
     * A negative minVersion skips the version check. Returns the path only if the file parses as a
     * package archive named expectedPackage, otherwise null.
     */
    public final String findVerifiedFile(String assetName, String expectedPackage, long minVersion)
    {
        if (context == null) {
            return null;
        }
        String filePath = (new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/").append(assetName).toString();
        PackageInfo packageInfo = GameServiceUtil.getArchivePackageInfo(context, filePath);
        if (packageInfo != null && expectedPackage.equals(packageInfo.packageName) && (minVersion < 0L || packageInfo.versionCode >= minVersion))
        {
            return filePath;
        } else
        {
            return null;
        }
    }

    /**
     * Copies the asset into the files directory first, then applies the same package and version
     * checks as findVerifiedFile. Returns null if the copy fails.
     */
    public final String copyAndVerifyPackage(String assetName, String expectedPackage, long minVersion)
    {
        if (context == null)
        {
            return null;
        }
        String filePath = (new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/").append(assetName).toString();
        if (FileUtil.copyFileInAssets(context, assetName, filePath))
        {
            PackageInfo packageInfo = GameServiceUtil.getArchivePackageInfo(context, filePath);
            if (packageInfo != null && expectedPackage.equals(packageInfo.packageName) && (minVersion < 0L || packageInfo.versionCode >= minVersion))
            {
                return filePath;
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
    }
}
