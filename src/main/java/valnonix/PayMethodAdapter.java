/*
 * Feeds the payment-method list of PayMethodDialog with one row per mall entry, showing an icon
 * chosen from the group key, the group title and a radio button. The selection lives in the owning
 * dialog's selectedIndex and selectedMall. A radio click writes both and redraws every row, so the
 * selected row is the one left checked.
 */
package valnonix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkResUtil;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.shop.bean.OGSDKMall;

import java.util.Iterator;
import java.util.List;

class PayMethodAdapter extends BaseAdapter {
  private Context context;
  List mallList;// 渠道列表
  /**
   * Shared across getView calls; each call replaces it before use, so it holds the row currently
   * being bound.
   */
  ViewHolder holder = null;
  final PayMethodDialog owner;// 所属的PayMethodDialog对象

  /**
   * 构造方法
   * @param owner 所属的支付方式对话框
   * @param context 上下文
   * @param mallList 商城列表
   */
  public PayMethodAdapter(PayMethodDialog owner, Context context, List mallList) {
    super();
    this.owner = owner;
    this.context = context;
    // Entries with an empty group key are removed from the passed list itself, not from a copy, so
    // the owning dialog's list shrinks too and its index 0 becomes the first kept entry.
    Iterator i = mallList.iterator();
    while (i.hasNext()) {
      OGSDKMall mall = (OGSDKMall) i.next();
      String sdkPackageGroupKey = mall.getSdkPackageGroupKey();
      if (OGSdkStringUtil.isEmpty(sdkPackageGroupKey)) {
        i.remove();
        continue;
      }
    }
    this.mallList = mallList;
  }

  @Override
  public int getCount() {
    return mallList.size();
  }

  @Override
  public Object getItem(int position) {
    return mallList != null ? mallList.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = null;
    Exception exception;
    try {
      // A recycled row already carries its ViewHolder as its tag; a new row is inflated and tagged
      // once.
      if (convertView != null) {
        view = convertView;
        holder = (ViewHolder) view.getTag();
      } else {

        view = LayoutInflater.from(context).inflate(OGSdkResUtil.getResofR(context).getLayout("thransdk_malliteam_list"), null);
        holder = new ViewHolder();

        holder.icon = (ImageView) view.findViewById(OGSdkResUtil.getResofR(context).getId("img_payicon"));
        holder.nameText = (TextView) view.findViewById(OGSdkResUtil.getResofR(context).getId("text_payname"));
        holder.radioButton = (RadioButton) view.findViewById(OGSdkResUtil.getResofR(context).getId("img_choicpay"));

        view.setTag(holder);
      }

      OGSDKMall mall = (OGSDKMall) mallList.get(position);
      String groupKey = mall.getSdkPackageGroupKey();
      // Group keys are compared with these localized strings to pick the three built-in icons.
      String sms = owner.activity.getString(OGSdkResUtil.getResofR(owner.activity).getString("thransdk_sms_group"));
      String wx = owner.activity.getString(OGSdkResUtil.getResofR(owner.activity).getString("thransdk_wx_pay"));
      String alipay = owner.activity.getString(OGSdkResUtil.getResofR(owner.activity).getString("thransdk_alipay_group"));
      if (groupKey.equals(sms)) {
        holder.icon.setBackgroundResource(OGSdkResUtil.getResofR(owner.activity).getDrawable("thransdk_dialog_sms"));
      } else if (groupKey.equals(wx)) {
        holder.icon.setBackgroundResource(OGSdkResUtil.getResofR(owner.activity).getDrawable("thransdk_dialog_wx"));
      } else if (groupKey.equals(alipay)) {
        holder.icon.setBackgroundResource(OGSdkResUtil.getResofR(owner.activity).getDrawable("thransdk_dialog_alipay"));
      } else if (OGSdkResUtil.getResofR(owner.activity).getDrawable("thransdk_dialog_" + groupKey.toLowerCase()) != 0) {
        holder.icon.setBackgroundResource(OGSdkResUtil.getResofR(owner.activity).getDrawable("thransdk_dialog_" + groupKey.toLowerCase()));
      } else {
        holder.icon.setBackgroundResource(OGSdkResUtil.getResofR(owner.activity).getDrawable("thransdk_dialog_default"));
      }

      holder.nameText.setText(mall.getSdkPackageGroupTitle());


      holder.radioButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          owner.selectedIndex = position;
          owner.selectedMall = (OGSDKMall) mallList.get(owner.selectedIndex);
          notifyDataSetChanged();
        }
      });

      // Checked state is reset on every bind because recycled rows keep the state of their
      // previous position.
      if (owner.selectedIndex == position) {
        holder.radioButton.setChecked(true);
      } else {
        holder.radioButton.setChecked(false);
      }

      return view;
    } catch (Exception e) {
      exception = e;
    }
    // On any failure the error is logged and the view is returned as it stands, which may be null
    // or only partly bound.
    OGSdkLogUtil.e(exception);
    return view;
  }
}
