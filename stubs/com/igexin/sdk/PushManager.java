/*
 * Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk): keeps the push service's state
 * in this process (started or not, its client id, push on or off, the silent hours, the tags) and
 * answers each call from it, with GeTui's setTag codes (0 set, 20001 too many, 20004 not
 * started, 20006 no tags).
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
	public static final String VERSION = "2.10.3.5";
	public static final int MAX_TAGS = 200;

	private static PushManager instance;

	private boolean started;
	private String clientId = "";
	private boolean pushOn;
	private int silentBegin = -1;
	private int silentHours;
	private final List<String> tags = new ArrayList<String>();

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** Starts the service: the device gets its client id, and push is on. */
	public synchronized void initialize(Context context, Class<?> userServiceClass) {
		if (!started) {
			started = true;
			pushOn = true;
			if (clientId.length() == 0) {
				clientId = UUID.randomUUID().toString().replace("-", "");
			}
		}
	}

	/** The client id, "" before the service has started. */
	public synchronized String getClientid(Context context) {
		return clientId;
	}

	/** No push from beginHour for duration hours (both 0..23); false for other values. */
	public synchronized boolean setSilentTime(Context context, int beginHour, int duration) {
		if (beginHour < 0 || beginHour > 23 || duration < 0 || duration > 23) {
			return false;
		}
		silentBegin = beginHour;
		silentHours = duration;
		return true;
	}

	public String getVersion(Context context) {
		return VERSION;
	}

	public synchronized void stopService(Context context) {
		started = false;
		pushOn = false;
	}

	public synchronized boolean isPushTurnedOn(Context context) {
		return started && pushOn;
	}

	public synchronized void turnOnPush(Context context) {
		if (started) {
			pushOn = true;
		}
	}

	public synchronized void turnOffPush(Context context) {
		pushOn = false;
	}

	public synchronized int setTag(Context context, Tag[] tagList, String sn) {
		if (!started) {
			return 20004;
		}
		if (tagList == null || tagList.length == 0) {
			return 20006;
		}
		if (tagList.length > MAX_TAGS) {
			return 20001;
		}
		tags.clear();
		for (Tag tag : tagList) {
			tags.add(tag.getName());
		}
		return 0;
	}
}
