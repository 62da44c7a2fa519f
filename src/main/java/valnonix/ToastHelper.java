/*
 * Shows floating text or a custom view through one reused Toast. A duration of -1 starts a loop
 * that shows the toast again every 3 seconds on the handler's thread until hide() sets idle back
 * to true. Any other duration is passed to the Toast, which is shown once.
 */
package valnonix;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.og.sdk.util.common.OGSdkAppUtil;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.widget.MyTextView;

/**
 * 用Toast显示浮动文字，可持续重复显示直到隐藏。
 */
public class ToastHelper {
  private Context context;
  private MyTextView tipText;
  private Toast toast;
  private Handler handler;
  /**
   * True when no repeat loop is running, which keeps a second -1 call from starting another loop.
   */
  private boolean idle = true;

  public ToastHelper(Context context) {
    // A new Handler binds to the calling thread's Looper, so this constructor needs a thread that
    // has one, such as the main thread.
    this(context, new Handler());
  }

  public ToastHelper(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
    this.toast = new Toast(context);
    this.toast.setDuration(Toast.LENGTH_LONG);
    this.toast.setGravity(Gravity.TOP
        | Gravity.FILL_HORIZONTAL, 0, 0);
  }

  private void display(int duration) {
    if (duration != -1) {
      toast.setDuration(duration);
      toast.show();
    } else {
      if (idle) {
        toast.setDuration(Toast.LENGTH_LONG);
        idle = false;
        showRepeatedly();
      }
    }
  }

  // 未隐藏时每3秒重新显示一次
  final void showRepeatedly() {
    if (!idle) {
      toast.show();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          showRepeatedly();
        }
      }, 3000);
    }
  }

  public void buildView() {
    LinearLayout layout = new LinearLayout(context);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    layout.setOrientation(LinearLayout.HORIZONTAL);

    layout.setBackgroundDrawable(OGSdkAppUtil.getDrawableFromAssets(context, "drawable/sdk_pay_tip.9.png"));

    tipText = new MyTextView(context);
    tipText.setTextColor(Color.WHITE);
    tipText.setTextSize(15);
    tipText.setPadding(30, 30, 30, 30);

    layout.addView(tipText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    toast.setView(layout);
  }

  public void showView(View view, int duration) {
    toast.setView(view);
    display(duration);
  }

  public void showText(String text, int duration) {
    // Text needs the view built by buildView; before that call, or with empty text, nothing is
    // shown.
    if (tipText == null) {
      return;
    }
    if (OGSdkStringUtil.isEmpty(text)) {
      return;
    }
    tipText.setMText(text);
    display(duration);
  }

  public void hide() {
    // Setting idle makes the next pending repeat return without showing or rescheduling.
    toast.cancel();
    idle = true;
  }


}
