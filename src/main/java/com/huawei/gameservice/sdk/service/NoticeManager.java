/*
 * Shows a notice: it decodes the Base64 notice content, writes it as an HTML file under the app's
 * files directory, records the notice fields in a shared map and starts NoticeActivity to display
 * that file. Show type 1 or 2 launches the activity. Type 3 skips the display and calls the
 * callback at once. NoticeActivity receives the callback through a static setter before
 * startActivity runs.
 */
package com.huawei.gameservice.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.gameservice.sdk.storage.AnalyticsReporter;
import com.huawei.gameservice.sdk.util.Base64Decoder;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.view.dialog.NoticeActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class NoticeManager {
	
	private static final String TAG = NoticeManager.class.getSimpleName();
	
	private static NoticeManager instance = null;
	
	/**
	 * Shared by every call on the singleton and overwritten by each showNotice; only the title is
	 * read back in this class.
	 */
	private Map<String, String> params = null;
	
	/**
	 * Lazy singleton. The constructor is public, so separate instances with their own maps can
	 * also exist.
	 */
	public static synchronized NoticeManager getInstance()
    {
        if (null == instance)
        {
            instance = new NoticeManager();
        }
        
        return instance;
    }
	
	public NoticeManager() {
		params = new HashMap<String, String>();
	}
	
	public final void showNotice(Context context,  Map<String, String> noticeInfo, NoopNoticeCallback callback) {
    	// A missing context, empty info or blank noticeContent ends the call at once through the
    	// callback, and nothing is written or recorded.
    	if (context == null || noticeInfo == null || noticeInfo.isEmpty() || StringUtil.isNull(noticeInfo.get("noticeContent"))) {
             callback.onFinish();
    	} else {
            // Type 1 needs isShowNotice=1 and isNeedUser=1, and type 2 needs isShowNotice=1 and
            // isNeedUser=0; each also needs the file write to succeed. For example, isShowNotice=1
            // and isNeedUser=0 with a failed write gives 3. The && operators stop early, so the
            // write runs only once the flags match.
            String showType = noticeInfo == null ? "3" : "1".equals(noticeInfo.get("isShowNotice")) && "1".equals(noticeInfo.get("isNeedUser")) && writeNoticeFile(context, noticeInfo.get("noticeContent")) ?
            		"1" : "1".equals(noticeInfo.get("isShowNotice")) && "0".equals(noticeInfo.get("isNeedUser")) && writeNoticeFile(context, noticeInfo.get("noticeContent")) ? "2" : "3";
    		params.put("showType", showType);
        	params.put("noticeId", noticeInfo.get("noticeId"));
        	params.put("noticeTitle", noticeInfo.get("noticeTitle"));
        	params.put("noticeUrl", noticeInfo.get("noticeUrl"));
        	// The params are stored before this check, so a type 3 notice still records its
        	// fields.
        	if ("3".equals(showType)) {
        		callback.onFinish();
        		return;
        	}
        	// The event is reported only when the notice will actually be shown.
        	AnalyticsReporter.getInstance().reportEvent(context.getApplicationContext(), "15030112", "01", "");
            Intent intent = new Intent(); 
            intent.setClass(context, NoticeActivity.class);
            // Starting an activity from a non-Activity context needs NEW_TASK.
            if (!(context instanceof Activity)) { 
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("notice_title", params.get("noticeTitle"));
            // This path must match the directory and file name used by writeNoticeFile.
            intent.putExtra("notice_file_path", context.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator + "noticeFile.html");
            // Set before startActivity so the callback is in place when the activity runs.
            NoticeActivity.setCallback(callback);
            context.startActivity(intent);
    	}
    }
		
	/**
	 * Returns false here only on an encoding error; otherwise the result of FileUtil.writeFile
	 * decides. Input that does not decode gives an empty byte array, so an empty file is written
	 * instead of the call failing.
	 */
	private static boolean writeNoticeFile(Context context, String noticeContent) {
		if (noticeContent == null) {
			noticeContent = "";
		}
		
		String noticeDir = context.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator;
		
		byte[] base64Bin = Base64Decoder.decode(noticeContent);
		String noticeFileContent = null;
		
		try {
			noticeFileContent = new String(base64Bin, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(TAG, "UnsupportedEncodingException", e);
			return false;
		}
		
		return FileUtil.writeFile(noticeDir, "noticeFile.html", noticeFileContent);
	}
	
}
