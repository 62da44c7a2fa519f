// Stand-in for the HiAnalytics SDK (com.hianalytics.android.v1), which is not to be had here: it
// keeps each event it is given, as "key=value", in the order given.
package com.hianalytics.android.v1;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HiAnalytics {
	private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	private HiAnalytics() {
	}

	public static void onEvent(Context context, String key, String value) {
		EVENTS.add(key + "=" + value);
	}

	/** The events kept so far. */
	public static List<String> getEvents() {
		return new ArrayList<>(EVENTS);
	}
}
