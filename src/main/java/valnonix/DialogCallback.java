/*
 * Receives a BaseDialog's outcome: confirm button or cancel button pressed.
 */
package valnonix;

public interface DialogCallback {
	void onConfirm();

	void onCancel();
}
