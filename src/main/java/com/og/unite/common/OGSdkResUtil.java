/*
 * Looks up resource ids by name and type in the app's own package. It uses one shared instance
 * bound to the first Context passed to getResofR; later calls ignore their context.
 */
package com.og.unite.common;

import android.content.Context;
import android.text.TextUtils;

import com.og.sdk.util.log.OGSdkLogUtil;

public class OGSdkResUtil {
	public static String packNameString = "";
	private Context context;

	private static OGSdkResUtil instance;

	public static final String ARRAY = "array";
	public static final String ANIM = "anim";
	public static final String LAYOUT = "layout";
	public static final String STYLE = "style";
	public static final String STRING = "string";
	public static final String ID = "id";
	public static final String DRAWABLE = "drawable";

	public static OGSdkResUtil getResofR(Context context) {
		if (null == instance) {
			instance = new OGSdkResUtil(context);
		}
		return instance;
	}

	/**
	 * Keeps the application context and writes the package name into the static packNameString.
	 * With a null context both stay unset, and every lookup then returns 0.
	 */
	private OGSdkResUtil(Context ctx) {
		if (null != ctx) {
			this.context = ctx.getApplicationContext();
			packNameString = ctx.getPackageName();
		}
	}

	/**
	 * Returns 0 for an empty name, for a name that is not found, and when getIdentifier throws.
	 * For example, getLayout("main") resolves "main" as a layout in packNameString.
	 */
	private int getResofR(String type, String find) {
		int id = 0;
		try {
			if (TextUtils.isEmpty(find)) {
				OGSdkLogUtil.v("getResofR find is null......");
				return id;
			}

			id = context.getResources().getIdentifier(find, type,
					packNameString);
		} catch (Exception e) {
			OGSdkLogUtil.w(e.toString());
		}
		OGSdkLogUtil.v("getResofR id:\t" + id + "--type:\t" + type
				+ "--find:\t" + find);
		return id;
	}

	public int getLayout(String find) {
		return getResofR(LAYOUT, find);
	}

	public int getStyle(String find) {
		return getResofR(STYLE, find);
	}

	public int getString(String find) {
		return getResofR(STRING, find);
	}

	public int getId(String find) {
		return getResofR(ID, find);
	}

	public int getDrawable(String find) {
		return getResofR(DRAWABLE, find);
	}

	public int getArray(String find) {
		return getResofR(ARRAY, find);
	}

	public int getAnim(String find) {
		return getResofR(ANIM, find);
	}
}
