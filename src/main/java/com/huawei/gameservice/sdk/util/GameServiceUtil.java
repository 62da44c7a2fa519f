package com.huawei.gameservice.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.control.DownloadProgressDialogActivity;
import com.huawei.gameservice.sdk.control.ProgressDialogControl;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class GameServiceUtil {
    private static GameServiceUtil g_this = null;
    private String dialogTitle;
    private ProgressDialogControl g_progCtl;

    public static String getString(Context context, String str, Object... objArr) {
        String string = context.getResources().getString(getStringId(context, str), objArr);
        return string == null ? "" : string;
    }

    public static String decrypt(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return "";
        }
        try {
            // Parse the upper-cased hex string; an odd length or a non-hex character yields an empty array
            byte[] bArr;
            if (str == null) {
                bArr = new byte[0];
            } else {
                int length = str.length();
                if (length % 2 == 0) {
                    String toUpperCase = str.toUpperCase(Locale.US);
                    boolean isHex = true;
                    for (int i2 = 0; i2 < length; i2++) {
                        char c = toUpperCase.charAt(i2);
                        if (('0' > c || c > '9') && ('A' > c || c > 'F')) {
                            isHex = false;
                            break;
                        }
                    }
                    if (isHex) {
                        int i3 = length / 2;
                        bArr = new byte[i3];
                        byte[] bArr2 = new byte[2];
                        int i4 = 0;
                        for (int i = 0; i < i3; i++) {
                            int i5 = i4 + 1;
                            bArr2[0] = (byte) toUpperCase.charAt(i4);
                            i4 = i5 + 1;
                            bArr2[1] = (byte) toUpperCase.charAt(i5);
                            for (int b = 0; b < 2; b++) {
                                if (bArr2[b] >= 65 && bArr2[b] <= 70) {
                                    bArr2[b] = (byte) (bArr2[b] - 55);
                                } else {
                                    bArr2[b] = (byte) (bArr2[b] - 48);
                                }
                            }
                            bArr[i] = (byte) ((bArr2[1] & 255) | ((bArr2[0] << 4) & 240));
                        }
                    } else {
                        bArr = new byte[0];
                    }
                } else {
                    bArr = new byte[0];
                }
            }
            byte[] toBytes = AES128_ECB.decode(bArr, 0, StringUtil.getUTF8Bytes(str2), 0);
            if (toBytes == null) {
                return "";
            }
            return new String(toBytes, "UTF-8");
        } catch (Exception e) {
            LogUtil.e("SecurityUtil", "decrypter Exception", e);
        }
        return "";
    }

    public static Field[] getAllFields(Class cls) {
        Field[] fieldArr = null;
        if (cls.getSuperclass() != null) {
            fieldArr = getAllFields(cls.getSuperclass());
        }
        Field[] declaredFields = cls.getDeclaredFields();
        if (fieldArr == null || fieldArr.length <= 0) {
            return declaredFields;
        }
        Field[] fieldArr2 = new Field[(declaredFields.length + fieldArr.length)];
        System.arraycopy(fieldArr, 0, fieldArr2, 0, fieldArr.length);
        System.arraycopy(declaredFields, 0, fieldArr2, fieldArr.length, declaredFields.length);
        return fieldArr2;
    }

    public static PackageInfo getArchivePackageInfo(Context context, String packageFile) {
        if (context == null || packageFile == null) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(packageFile, 128);
    }

    public final void setProgressControl(ProgressDialogControl downloadProgressControl) {
        this.g_progCtl = downloadProgressControl;
    }

    public final String getDialogTitle() {
        return this.dialogTitle;
    }

    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService("connectivity");
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    public static int getViewId(Context context, String str) {
        return context.getResources().getIdentifier(str, "id",
                context.getPackageName());
    }

    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context
                    .getSystemService("activity")).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return false;
            }
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = it.next();
                if (runningAppProcessInfo.processName.equals(context.getPackageName())
                        && runningAppProcessInfo.importance == 100) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e("PackageUtil", "check the app isBackground", e);
        }
        return false;
    }

    // Shifts every character up by two code points
    public static String shiftChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] toCharArray = str.toCharArray();
        char[] cArr = new char[toCharArray.length];
        int i = 0;
        for (char c : toCharArray) {
            cArr[i] = (char) (c + 2);
            i++;
        }
        return new String(cArr);
    }

    private static Class getTypeArgument(Field field, int i) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) genericType).getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > i) {
                try {
                    if (actualTypeArguments[i] instanceof Class) {
                        return (Class) actualTypeArguments[i];
                    }
                    String type = actualTypeArguments[i].toString();
                    int indexOf = type.indexOf("class ");
                    if (indexOf < 0) {
                        indexOf = 0;
                    }
                    int indexOf2 = type.indexOf("<");
                    if (indexOf2 < 0) {
                        indexOf2 = type.length();
                    }
                    return Class.forName(type.substring(indexOf, indexOf2));
                } catch (Exception e) {
                    LogUtil.e("ReflectUtil", "getType exception", e);
                    return null;
                }
            }
        }
        return null;
    }

    public static int getLayoutId(Context context, String str) {
        return context.getResources().getIdentifier(str, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String str) {
        return context.getResources().getIdentifier(str, "string", context.getPackageName());
    }

    // 0: not connected, 1: WiFi, 2-4: mobile network generations, 5: other mobile
    public static int getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo2 = getActiveNetworkInfo2(context);
        if (activeNetworkInfo2 != null) {
            if (activeNetworkInfo2.isConnected()) {
                if (activeNetworkInfo2.getType() == 1) {
                    return 1;
                }
                if (activeNetworkInfo2.getType() == 0) {
                    switch (activeNetworkInfo2.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                            return 2;
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 15:
                            return 3;
                        case 13:
                        case 14:
                            return 4;
                        default:
                            return 5;
                    }
                }
            }
        }
        return 0;
    }

    public final void updateProgress(long j, long j2) {
        if (this.g_progCtl != null) {
            this.g_progCtl.updateProgress(j, j2);
        }
    }

    public static void startDownloadProgressDialogActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadProgressDialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isVersionInstalled(Context context, String packageName, long versionCode) {
        boolean z = false;
        if (context == null || StringUtil.isNull(packageName)) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 16);
            if (packageInfo != null) {
                if (versionCode <= ((long) packageInfo.versionCode)) {
                    z = true;
                }
                return z;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("PackageUtil", packageName + "is not installed");
        } catch (UnsupportedOperationException e2) {
            LogUtil.e("PackageUtil", "UnsupportedOperationException when calling isInstalled", e2);
        } catch (Exception e3) {
            LogUtil.e("PackageUtil", "Exception when calling isInstalled", e3);
        }
        return false;
    }

    public static String encrypt(String str, String str2)
            throws InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return "";
        }
        try {
            String stringBuilder;
            byte[] encode = AES128_ECB.encode(StringUtil.getUTF8Bytes(str),
                    0, StringUtil.getUTF8Bytes(str2), 0);
            StringBuilder stringBuilder2 = new StringBuilder();
            if (encode == null) {
                stringBuilder = null;
            } else {
                for (byte b : encode) {
                    str = Integer.toHexString(b & 255);
                    if (str.length() == 1) {
                        str = "0" + str;
                    }
                    stringBuilder2.append(str.toUpperCase(Locale.US));
                }
                stringBuilder = stringBuilder2.toString();
            }
            return stringBuilder;
        } catch (Exception e) {
            LogUtil.e("SecurityUtil", "encrypter Exception", e);
            return "";
        }
    }

    public final void dismissProgressDialog() {
        if (this.g_progCtl != null) {
            try {
                this.g_progCtl.dismiss();
            } catch (IllegalArgumentException e) {
                LogUtil.e("DownloadProgressControl", "progressDialog dismiss exception:", e);
            }
            this.g_progCtl = null;
        }
    }

    public static synchronized GameServiceUtil getInstance() {
        GameServiceUtil gameServiceUtil;
        synchronized (GameServiceUtil.class) {
            if (g_this == null) {
                g_this = new GameServiceUtil();
            }
            gameServiceUtil = g_this;
        }
        return gameServiceUtil;
    }

    public static Class getGenericElementType(Field field) {
        if (Map.class.isAssignableFrom(field.getType())) {
            return getTypeArgument(field, 1);
        }
        if (List.class.isAssignableFrom(field.getType())) {
            return getTypeArgument(field, 0);
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.isConnected();
    }

    public final void setDialogTitle(String str) {
        this.dialogTitle = str;
    }

    public static int getStyleId(Context context, String str) {
        return context.getResources().getIdentifier(str, "style",
                context.getPackageName());
    }

    public static String getApnName(Context context) {
        String str = "";
        int networkType = getNetworkType(context);
        if (networkType != 0 && networkType != 1) {
            NetworkInfo activeNetworkInfo2 = getActiveNetworkInfo2(context);
            if (activeNetworkInfo2 != null) {
                str = activeNetworkInfo2.getExtraInfo();
            }
        }
        return str;
    }

    public static int getDrawableId(Context context, String str) {
        return context.getResources().getIdentifier(str, "drawable", context.getPackageName());
    }

    public static String getString2(Context context, String str) {
        String string = context.getResources().getString(getStringId(context, str));
        return string == null ? "" : string;
    }
}
