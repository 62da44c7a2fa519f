/*
 * Shows a payment-method picker as an inflated layout laid over the activity's content rather than
 * in a Dialog window. The constructor adds the layout on the UI thread. bindData then fills in the
 * product name, total price and method list, selects the first entry and wires the buttons. OK
 * hands selectedMall to the MallCallback; the adapter's radio clicks and the list's item clicks
 * keep selectedMall in step with selectedIndex. Cancel notifies the ActionListener and removes the
 * layout.
 */
package valnonix;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkResUtil;
import com.og.unite.shop.bean.OGSDKMall;

import java.util.ArrayList;

public class PayMethodDialog {
    Activity activity;
    ViewGroup contentParent;
    View rootView;
    private Dialog dialog = null;

    int viewCount = 0;

    private ListView payList;

    private ViewHolder holder;

    /**
     * Starts as the first entry after bindData and changes on row or radio clicks; OK passes it on
     * as it stands.
     */
    OGSDKMall selectedMall;

    /**
     * Row index of selectedMall, which the adapter reads to check one radio button; 0 matches the
     * default entry.
     */
    int selectedIndex = 0;

    private Button cancelButton;

    MallCallback listener;

    private RelativeLayout okButton;

    private ArrayList mallList;

    ActionListener cancelListener;

    /**
     * Puts the inflated layout over the activity's first content child instead of using a real
     * Dialog; layoutName names the layout resource.
     */
    public PayMethodDialog(Activity activity, String layoutName) {
        this.activity = activity;
        // The layout is added to the first child of the content frame, not to the frame itself, so
        // hide must remove it from that same parent.
        contentParent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Inflated at once so that bindData can find views even before the posted addView runs.
        rootView = this.activity.getLayoutInflater().inflate(OGSdkResUtil.getResofR(this.activity).getLayout(layoutName), null);
        final LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentParent.addView(rootView, rootLayoutParams);
                viewCount++;
            }
        });
    }

    private void bindOkButton() {
        // With an empty list, the OK button gets no label and no click listener.
        if ((mallList != null) && (mallList.size() >= 1)) {
            // The button label shows the first entry's unit price, without the quantity used in
            // the total.
            okButton = (RelativeLayout) rootView.findViewById(OGSdkResUtil.getResofR(activity).getId("ok"));
            ((TextView) okButton.findViewById(OGSdkResUtil.getResofR(activity).getId("text_cost_butto_money"))).setText(((OGSDKMall) mallList
                    .get(0)).getPrice() + "元");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMallLoaded(selectedMall);
                }
            });
        }
    }

    private void bindCancelButton() {
        cancelButton = (Button) rootView.findViewById(OGSdkResUtil.getResofR(activity).getId("cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    // The listener runs first, then the overlay is removed on the UI thread.
                    cancelListener.onAction(62);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
            }
        });
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentParent.removeView(rootView);
            }
        });
    }

    public void bindData(ArrayList mallList, boolean consume, PayParams params, MallCallback mallLoadCallback) {
        try {
            listener = mallLoadCallback;
            this.mallList = mallList;
            TextView text_pid = (TextView) rootView.findViewById(OGSdkResUtil.getResofR(activity).getId("text_pid"));
            TextView text_cost_money = (TextView) rootView.findViewById(OGSdkResUtil.getResofR(activity).getId("text_cost_money"));
            payList = (ListView) rootView.findViewById(OGSdkResUtil.getResofR(activity).getId("paytypelist"));
            // Building the adapter may remove entries from mallList, so the get(0) calls below see
            // the filtered list. If no entries remain, those calls throw, the error is logged and
            // the buttons stay unbound.
            final PayMethodAdapter adapter = new PayMethodAdapter(this, activity, mallList);
            payList.setAdapter(adapter);
            payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ListView listView = (ListView) parent;
                    OGSdkLogUtil.w("lms-->getAppLanguage  list size2 = " + position);
                    OGSdkLogUtil.w("lms-->getAppLanguage  list size1 = " + listView.getItemAtPosition(position));
                    selectedMall = (OGSDKMall) listView.getItemAtPosition(position);
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                }
            });
            selectedMall = (OGSDKMall) mallList.get(0);
            // 状态选择器
            StateListDrawable sld = new StateListDrawable();
            // The negated attribute matches the not-pressed state, so rows are white normally and
            // gray while pressed.
            sld.addState(new int[] { -android.R.attr.state_pressed }, new ColorDrawable(Color.WHITE));
            sld.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.GRAY));
            payList.setSelector(sld);
            holder = new ViewHolder();
            // The total is unit price times quantity, scaled by 100 and back; for example, price 6
            // and quantity 2 give 6*100*2/100 = 12.0, shown as 12.0元.
            text_cost_money.setText(((OGSDKMall) mallList.get(0)).getPrice() * 100.0F * params.getQuantity() / 100.0F + "元");
            text_pid.setText(((OGSDKMall) mallList.get(0)).getProductName());
            bindCancelButton();
            bindOkButton();
        } catch (Exception e) {
            OGSdkLogUtil.e(e);
        }
    }

    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;

    }
}
