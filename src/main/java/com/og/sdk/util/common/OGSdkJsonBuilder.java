package com.og.sdk.util.common;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds a JSON object by chained appends: new OGSdkJsonBuilder(null).append("ret", 0).toString(). */
public class OGSdkJsonBuilder {
	private final JSONObject json;

	/** Starts from the given object, or from an empty one for null. */
	public OGSdkJsonBuilder(JSONObject base) {
		json = base == null ? new JSONObject() : base;
	}

	public OGSdkJsonBuilder append(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
