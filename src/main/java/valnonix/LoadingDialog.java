/*
 * Shows a non-cancelable loading dialog with an animated image for a set time. createDialog must
 * run first to build the Dialog; until it succeeds, dialog stays null and showFor does nothing.
 * showFor shows the dialog and schedules hide on a daemon Timer, and hide dismisses it while the
 * activity is alive and the dialog is showing.
 */
package valnonix;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog {
    private Dialog dialog = null;
    private Activity activity;
    private Timer timer;

    public LoadingDialog(Activity activity) {
        super();
        this.activity = activity;
    }

    public void createDialog() {
        try {
            if (activity != null) {
                LayoutInflater mInflater = LayoutInflater.from(activity);
                View rootView = mInflater.inflate(
                        OGSdkResUtil.getResofR(activity).getLayout("thransdk_quick_loading"), null);
                LinearLayout layout = (LinearLayout) rootView.findViewById(OGSdkResUtil.getResofR(activity).getId(
                        "dialog_view"));

                ImageView img = (ImageView) rootView.findViewById(OGSdkResUtil.getResofR(activity).getId("img"));

                // Assumes the image's drawable is a frame animation; the animation starts before
                // the dialog is shown.
                AnimationDrawable drawable = (AnimationDrawable) img.getDrawable();
                drawable.start();

                dialog = new Dialog(activity, OGSdkResUtil.getResofR(activity).getStyle("og_new_payui_dialog"));
                dialog.setCancelable(false);
                // The dialog_view subtree is attached as content, stretched to match the dialog's
                // size.
                dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            // Any failure is logged rather than thrown; if it happens before the Dialog is built,
            // dialog stays null.
            OGSdkLogUtil.e(e);
        }
    }

    /**
     * Example: showFor(3000) while already showing dismisses the dialog, shows it again, cancels
     * the earlier timer and hides it about 3000 ms later.
     */
    public void showFor(long delayMillis) {
        if ((activity != null) && !activity.isFinishing()) {
            // Dismiss the dialog if it is already showing
            if ((dialog != null) && dialog.isShowing()) {
                hide();
            }

            // Show the dialog and hide it after the delay
            if ((activity != null) && !activity.isFinishing() && (dialog != null)) {
                dialog.show();
                OGSdkLogUtil.d("OGSDK", "PayLoading show");

                // Delayed time in ms
                TimerTask task = new TimerTask() {
                    public void run() {
                        hide();
                    }
                };
                // Daemon timer, so it does not keep the process alive. A timer from an earlier
                // call is cancelled so that it cannot hide this show early.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer(true);
                timer.schedule(task, delayMillis);
            }
        }
    }

    public void hide() {
        // Each condition guards a case that needs no action: no activity, a finishing activity, an
        // unbuilt dialog, or a dialog already hidden.
        if ((activity != null) && !activity.isFinishing() && (dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
            OGSdkLogUtil.d("OGSDK", "PayLoading dismiss");
        }
    }
}
