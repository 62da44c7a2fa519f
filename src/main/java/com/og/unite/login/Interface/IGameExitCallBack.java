package com.og.unite.login.Interface;

/**
 * Answer of a channel's exit: the game may quit, or the player stays.
 */
public interface IGameExitCallBack {
	void onExit();

	void onCancel();
}
