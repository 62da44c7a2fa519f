package com.huawei.gameservice.sdk.model;

import java.io.Serializable;

/**
 * The splash image to show at start-up and until when it may be shown. LocalStorageManager keeps
 * it through Java serialization.
 */
public final class SplashData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String imageUrl;

	private final long expireTime;

	public SplashData(String imageUrl, long expireTime) {
		this.imageUrl = imageUrl;
		this.expireTime = expireTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public long getExpireTime() {
		return expireTime;
	}
}
