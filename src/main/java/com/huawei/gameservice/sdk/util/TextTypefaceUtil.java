/*
 * Applies a font file from the system root's fonts directory to a TextView when that file exists,
 * loading the Typeface once and reusing it on later calls. Any failure is only logged.
 */
package com.huawei.gameservice.sdk.util;

import android.graphics.Typeface;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

public final class TextTypefaceUtil {
    /**
     * Shared across calls and filled on the first successful load.
     */
    private static Typeface cachedTypeface = null;
    private static final String slimFontPath = (Environment.getRootDirectory().getPath() + "/fonts/slim.ttf");

    public static void applySlimFont(TextView textView) {
        try {
            LogUtil.d("TextTypefaceUtil", "the slim front file path:" + slimFontPath);
            // The file's existence is checked on every call; if it is missing, the view keeps its
            // current typeface.
            if (new File(slimFontPath).exists()) {
                if (cachedTypeface == null) {
                    cachedTypeface = Typeface.createFromFile(slimFontPath);
                }
                textView.setTypeface(cachedTypeface);
            }
        } catch (Exception e) {
            LogUtil.e("TextTypefaceUtil", "setSlimSubTextType TextView Exception" + e.toString());
        }
    }
}
