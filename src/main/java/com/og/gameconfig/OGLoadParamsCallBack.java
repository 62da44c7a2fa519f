package com.og.gameconfig;

/**
 * Answer of a game-config lookup: the value asked for, or "error".
 */
public interface OGLoadParamsCallBack {
	void onLoad(String result);
}
