/*
 * Base for dialogs that a subclass fills in: show() builds a fresh Dialog on the UI thread from
 * the subclass's layout id, style and cancelable flag, then hands its Window to setupWindow for
 * wiring. Button handlers call onConfirm or onCancel, which report to the optional DialogCallback
 * and then dismiss.
 */
package valnonix;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkResUtil;

public abstract class BaseDialog {
	protected Activity activity;
	protected DialogCallback callback;
	protected Dialog dialog;
	/**
	 * Zero means no style was given, and show() then falls back to the og_dialog_result style.
	 */
	protected int theme = 0;

	public BaseDialog(Activity activity, DialogCallback callback) {
		this(activity, callback, 0);
	}

	/**
	 * @param activity: 父Activity
	 * @param callback: 回调
	 * @param theme: 布局xml文件在values/style.xml文件中定义style
	 *
	 */
	public BaseDialog(Activity activity, DialogCallback callback, int theme) {
		this.activity = activity;
		this.callback = callback;
		this.theme = theme;
	}

	// 显示对话框
	public void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (theme != 0) {
					dialog = new Dialog(activity, theme);
				} else {
					dialog = new Dialog(activity, OGSdkResUtil.getResofR(activity).getStyle("og_dialog_result"));
				}
				long s = System.currentTimeMillis();
				OGSdkLogUtil.d("OGSDK", "[OGBaseDialog] = show:start");
				// Content is set before setupWindow runs so the subclass can find its views in the
				// window; a non-positive id skips this step.
				if (getLayoutId() > 0) {
					dialog.setContentView(getLayoutId());
				}
				setupWindow(dialog.getWindow());
				dialog.setCancelable(isCancelable());
				dialog.show();
				OGSdkLogUtil.d("OGSDK", "[OGBaseDialog] = show:end " + (System.currentTimeMillis() - s));
			}
		});
	}

	/**
	 *  设置对话框实现具体的逻辑。比如在这里显示积分，注册监听器等等。
	 */
	protected abstract void setupWindow(Window window);

	/**
	 * 确定按钮点击事件
	 */
	protected void onConfirm() {
		if (callback != null)
			callback.onConfirm();
		dismiss();
	}

	/**
	 * 取消按钮点击事件
	 */
	protected void onCancel() {
		if (callback != null)
			callback.onCancel();
		dismiss();
	}

	/**
	 * 对话框对应的布局id
	 *
	 */
	protected abstract int getLayoutId();

	/**
	 * 对话框是否可能cancel掉
	 */
	protected abstract boolean isCancelable();

	/**
	 * 对话框消除
	 */
	protected void dismiss() {
		// Uses the Dialog created inside show's posted task, so show must have run first.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}

}
