package com.og.unite.common.inter;

/**
 * Callbacks from an SMS pay option dialog: one for a confirmed payment, one for dismissal and one
 * for a confirmed group send.
 */
public interface OnOptionListener {
	void onOK(String sendCode,String payCode,String statement);

	void onCancel();

	public void onGroupOK(String statement);

}
