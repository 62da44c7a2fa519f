package com.og.unite.share;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the WeChat results (auth, login, failure) from WXPayEntryActivityAbstract to whoever
 * waits for them: each observer added gets every notification, in the order added.
 */
public class Observable {
	public static final int WX_LOGIN_SUCCESS = 1;
	public static final int WX_AUTH_SUCCESS = 2;
	public static final int WX_FAILED = 3;

	/** One party waiting for WeChat results. */
	public interface Observer {
		/** event is one of the WX_* constants, code 0 or an error code, data the event's payload. */
		void update(int event, int code, Object data);
	}

	/**
	 * One shared instance, so the entry activity and the adapters find each other without holding
	 * references.
	 */
	private static final Observable DEFAULT = new Observable();
	private final List<Observer> observers = new ArrayList<Observer>();

	public static Observable getDefault() {
		return DEFAULT;
	}

	public synchronized void addObserver(Observer observer) {
		// Null and repeated observers are ignored, so each observer gets an event once.
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void deleteObserver(Observer observer) {
		observers.remove(observer);
	}

	public void notifyObservers(int event, int code, Object data) {
		Observer[] current;
		synchronized (this) {
			// Observers are copied under the lock and called outside it, so one may remove itself
			// inside update without disturbing the loop.
			current = observers.toArray(new Observer[0]);
		}
		for (Observer observer : current) {
			observer.update(event, code, data);
		}
	}
}
