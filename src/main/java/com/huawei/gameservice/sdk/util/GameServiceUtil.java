/*
 * Gathers static helpers and one shared instance for a game SDK. Resource ids and strings are
 * looked up by name in the caller's package. Text is turned to and from uppercase hex around
 * AES128_ECB, using a UTF-8 key. Network, process and package state are read from system services,
 * and reflection helpers walk class fields and find the element class of List or Map fields. The
 * instance from getInstance holds a dialog title and a ProgressDialogControl; setProgressControl
 * must run before updateProgress or dismissProgressDialog do anything, and dismissal clears the
 * control so later updates are dropped.
 */
package com.huawei.gameservice.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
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
    /**
     * Created lazily by getInstance; once set it is never replaced.
     */
    private static GameServiceUtil instance = null;
    private String dialogTitle;
    /**
     * Only forwarded to by updateProgress and dismissProgressDialog; dismissProgressDialog sets it
     * back to null.
     */
    private ProgressDialogControl progressControl;

    /**
     * Resolves the resource name to a string id through getStringId, then lets Resources fill the
     * format arguments into that string.
     */
    public static String getString(Context context, String name, Object... formatArgs) {
        String string = context.getResources().getString(getStringId(context, name), formatArgs);
        return string == null ? "" : string;
    }

    public static String decrypt(String hex, String key) {
        // Null or empty text or key returns "" before any parsing or cipher call is made.
        if (TextUtils.isEmpty(hex) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            // Parse the upper-cased hex string; an odd length or a non-hex character yields an empty array
            byte[] encrypted;
            if (hex == null) {
                encrypted = new byte[0];
            } else {
                int length = hex.length();
                if (length % 2 == 0) {
                    String upperHex = hex.toUpperCase(Locale.US);
                    boolean isHex = true;
                    for (int k = 0; k < length; k++) {
                        char c = upperHex.charAt(k);
                        if (('0' > c || c > '9') && ('A' > c || c > 'F')) {
                            isHex = false;
                            break;
                        }
                    }
                    if (isHex) {
                        // Two hex digits make one byte, so a 32-character string yields 16 bytes.
                        int byteCount = length / 2;
                        encrypted = new byte[byteCount];
                        byte[] digits = new byte[2];
                        int pos = 0;
                        for (int i = 0; i < byteCount; i++) {
                            // pos advances by two for each byte: the first digit is read at pos
                            // and the second at pos + 1.
                            int i5 = pos + 1;
                            digits[0] = (byte) upperHex.charAt(pos);
                            pos = i5 + 1;
                            digits[1] = (byte) upperHex.charAt(i5);
                            for (int d = 0; d < 2; d++) {
                                // Character codes 65–70 ('A'–'F') map to 10–15 by subtracting 55.
                                // The check above leaves only '0'–'9' otherwise, and these map to
                                // 0–9 by subtracting 48.
                                if (digits[d] >= 65 && digits[d] <= 70) {
                                    digits[d] = (byte) (digits[d] - 55);
                                } else {
                                    digits[d] = (byte) (digits[d] - 48);
                                }
                            }
                            // The first digit gives the high nibble and the second the low nibble;
                            // for "7F" that is (7 << 4) | 15 = 127.
                            encrypted[i] = (byte) ((digits[1] & 255) | ((digits[0] << 4) & 240));
                        }
                    } else {
                        encrypted = new byte[0];
                    }
                } else {
                    encrypted = new byte[0];
                }
            }
            // The key is passed as its UTF-8 bytes. A null result from the decoder, or any
            // exception, ends in "".
            byte[] decrypted = AES128_ECB.decode(encrypted, 0, StringUtil.getUTF8Bytes(key), 0);
            if (decrypted == null) {
                return "";
            }
            // The decrypted bytes are read back as UTF-8 text, matching encrypt, which encodes the
            // plaintext as UTF-8.
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            LogUtil.e("SecurityUtil", "decrypter Exception", e);
        }
        return "";
    }

    /**
     * Recurses to the top of the hierarchy first, so ancestors' fields come before the class's
     * own: for B extends A the array holds A's fields, then B's. Each class contributes its
     * declared fields, private ones included, and nothing is deduplicated.
     */
    public static Field[] getAllFields(Class cls) {
        Field[] superFields = null;
        if (cls.getSuperclass() != null) {
            superFields = getAllFields(cls.getSuperclass());
        }
        Field[] declaredFields = cls.getDeclaredFields();
        // When no superclass contributed fields, the class's own array is returned directly
        // without copying.
        if (superFields == null || superFields.length <= 0) {
            return declaredFields;
        }
        Field[] allFields = new Field[(declaredFields.length + superFields.length)];
        System.arraycopy(superFields, 0, allFields, 0, superFields.length);
        System.arraycopy(declaredFields, 0, allFields, superFields.length, declaredFields.length);
        return allFields;
    }

    /**
     * Reads package details from an archive file at the given path rather than from an installed
     * package; a null context or path gives null.
     */
    public static PackageInfo getArchivePackageInfo(Context context, String packageFile) {
        if (context == null || packageFile == null) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(packageFile, PackageManager.GET_META_DATA);
    }

    public final void setProgressControl(ProgressDialogControl downloadProgressControl) {
        this.progressControl = downloadProgressControl;
    }

    public final String getDialogTitle() {
        return this.dialogTitle;
    }

    /**
     * Returns null when the connectivity service is unavailable or no network is active;
     * getNetworkType and getApnName both rely on it.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * Ids are resolved by name at runtime in the caller's package; getIdentifier returns 0 when
     * the name is not found.
     */
    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id",
                context.getPackageName());
    }

    /**
     * True only if a running process whose name equals the package name has foreground importance.
     * A null process list, or any exception, gives false.
     */
    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return false;
            }
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = it.next();
                if (runningAppProcessInfo.processName.equals(context.getPackageName())
                        && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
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
        // For example "ab" becomes "cd"; null or empty input gives "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] chars = str.toCharArray();
        char[] shifted = new char[chars.length];
        int i = 0;
        for (char c : chars) {
            shifted[i] = (char) (c + 2);
            i++;
        }
        return new String(shifted);
    }

    /**
     * Returns the class of the generic argument at index, or null when the field isn't
     * parameterized, the index is out of range, or the lookup fails. A plain Class argument is
     * returned as is; otherwise the argument's string form is cut at the first '<' and passed to
     * Class.forName.
     */
    private static Class getTypeArgument(Field field, int index) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) genericType).getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > index) {
                try {
                    if (actualTypeArguments[index] instanceof Class) {
                        return (Class) actualTypeArguments[index];
                    }
                    String type = actualTypeArguments[index].toString();
                    int start = type.indexOf("class ");
                    if (start < 0) {
                        start = 0;
                    }
                    int end = type.indexOf("<");
                    if (end < 0) {
                        end = type.length();
                    }
                    return Class.forName(type.substring(start, end));
                } catch (Exception e) {
                    LogUtil.e("ReflectUtil", "getType exception", e);
                    return null;
                }
            }
        }
        return null;
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    // 0: not connected, 1: WiFi, 2-4: mobile network generations, 5: other mobile
    public static int getNetworkType(Context context) {
        // A class is reported only for a connected active network; a connected type other than
        // WiFi or mobile also yields 0.
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Subtypes not listed here fall through to 5.
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            return 2;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return 3;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return 4;
                        default:
                            return 5;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Ignored until setProgressControl has supplied a control, and again after
     * dismissProgressDialog has cleared it.
     */
    public final void updateProgress(long done, long total) {
        if (this.progressControl != null) {
            this.progressControl.updateProgress(done, total);
        }
    }

    public static void startDownloadProgressDialogActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadProgressDialogActivity.class);
        // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is required
        // for startActivity to work.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True only when the package is installed at versionCode or newer: asking for 5 with 7
     * installed gives true, and asking for 8 gives false. A missing package or any failure returns
     * false after logging.
     */
    public static boolean isVersionInstalled(Context context, String packageName, long versionCode) {
        boolean installed = false;
        if (context == null || StringUtil.isNull(packageName)) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_INSTRUMENTATION);
            if (packageInfo != null) {
                if (versionCode <= packageInfo.versionCode) {
                    installed = true;
                }
                return installed;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("PackageUtil", packageName + "is not installed");
        } catch (UnsupportedOperationException e) {
            LogUtil.e("PackageUtil", "UnsupportedOperationException when calling isInstalled", e);
        } catch (Exception e) {
            LogUtil.e("PackageUtil", "Exception when calling isInstalled", e);
        }
        return false;
    }

    /**
     * Text and key both go through UTF-8, and each output byte becomes two uppercase hex digits,
     * which is the form decrypt parses back with the same key. Empty input returns "", and a null
     * result from the encoder returns null.
     */
    public static String encrypt(String text, String key)
            throws InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            String hex;
            byte[] encrypted = AES128_ECB.encode(StringUtil.getUTF8Bytes(text),
                    0, StringUtil.getUTF8Bytes(key), 0);
            StringBuilder hexBuilder = new StringBuilder();
            if (encrypted == null) {
                hex = null;
            } else {
                for (byte b : encrypted) {
                    // Masking with 255 keeps negative bytes in 0–255: -1 becomes "ff", then "FF",
                    // and 10 gives "a", padded to "0A".
                    String byteHex = Integer.toHexString(b & 255);
                    if (byteHex.length() == 1) {
                        byteHex = "0" + byteHex;
                    }
                    hexBuilder.append(byteHex.toUpperCase(Locale.US));
                }
                hex = hexBuilder.toString();
            }
            return hex;
        } catch (Exception e) {
            LogUtil.e("SecurityUtil", "encrypter Exception", e);
            return "";
        }
    }

    /**
     * An IllegalArgumentException from dismiss is only logged, and the control is cleared either
     * way, so a second call does nothing.
     */
    public final void dismissProgressDialog() {
        if (this.progressControl != null) {
            try {
                this.progressControl.dismiss();
            } catch (IllegalArgumentException e) {
                LogUtil.e("DownloadProgressControl", "progressDialog dismiss exception:", e);
            }
            this.progressControl = null;
        }
    }

    /**
     * Locking on the class keeps concurrent first calls from creating two instances.
     */
    public static synchronized GameServiceUtil getInstance() {
        synchronized (GameServiceUtil.class) {
            if (instance == null) {
                instance = new GameServiceUtil();
            }
            return instance;
        }
    }

    /**
     * Map fields report their value type (argument 1) and List fields their element type (argument
     * 0); other fields give null. For example, Map<String, Integer> yields Integer.
     */
    public static Class getGenericElementType(Field field) {
        if (Map.class.isAssignableFrom(field.getType())) {
            return getTypeArgument(field, 1);
        }
        if (List.class.isAssignableFrom(field.getType())) {
            return getTypeArgument(field, 0);
        }
        return null;
    }

    /**
     * Unlike getNetworkType, this reads the connectivity service directly and returns false when
     * there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.isConnected();
    }

    public final void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }

    /**
     * Only mobile results (2–5) read the network's extra info; on WiFi or with no connection the
     * result stays "".
     */
    public static String getApnName(Context context) {
        String apnName = "";
        int networkType = getNetworkType(context);
        if (networkType != 0 && networkType != 1) {
            NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
            if (activeNetworkInfo != null) {
                apnName = activeNetworkInfo.getExtraInfo();
            }
        }
        return apnName;
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Same lookup as getString, without format arguments.
     */
    public static String getString2(Context context, String name) {
        String string = context.getResources().getString(getStringId(context, name));
        return string == null ? "" : string;
    }
}
