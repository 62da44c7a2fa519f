package com.og.unite.common.inter;

/**
 * Callbacks from an option dialog: one for confirmed credentials, one for dismissal and one for a
 * group choice.
 */
public interface OnOptionListener {
	void onOK(String username,String password,String loginInfo);

	void onCancel();

	public void onGroupOK(String groupFlag);

}
