/*
 * Drives one purchase flow at a time. startPay copies the request into shared fields and opens
 * PayUIActivity, which later registers itself through setActivity. Results come in through
 * onPayResult, either as the pay-center callback or from dialog actions via onAction, and are
 * turned into message codes posted to uiHandler. handleUiMessage then shows loading or method
 * dialogs, places the order through PayUICenter, retries the shop list once, or reports back to
 * the client callback. Fields such as payType, resultSent, weixinPending and payActivity carry
 * state between these messages, and buildResultMsg builds the string sent with each result.
 */
package valnonix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.OGSdkIPayCenter;
import com.og.unite.charge.PayUIActivity;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.shop.OGSdkIShopCenter;
import com.og.unite.shop.bean.OGSDKMall;
import com.og.unite.shop.bean.OGSDKShopData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PayUIControl implements OGSdkIPayCenter, ActionListener {
  /**
   * Eager singleton, so every getInstance caller shares these fields and only one purchase's state
   * is held at a time.
   */
  private static PayUIControl instance = new PayUIControl();

  /**
   * Set by setActivity and reset to null by finishActivity; case 11 checks for null to decide
   * whether to relaunch the pay activity.
   */
  Activity payActivity;
  private Activity context;
  /**
   * Bound to the main looper, so handleUiMessage runs on the UI thread whichever thread calls
   * onPayResult.
   */
  public Handler uiHandler;
  /**
   * True once startPay launches the activity, false again after finishActivity.
   */
  private boolean activityShowing;
  
  OGSdkIPayCenter payCallback;
  PayParams payRequest;
  private PayMethodDialog mallDialog;
  LoadingDialog loadingDialog;
  List shopList;
  Timer timer;

  float price;

  // shopList请求重试计数
  private int retryCount = 0;

  private String username = "";
  private String product = "";
  String shopDataMd5 = "";

  private String orderId = "";
  
  private String clientExData = "";

  private String extendData = "";

  String payType = "";

  /**
   * Default of 1, replaced by the request quantity in startPay.
   */
  private int payCount = 1;

  /**
   * Set once a result goes out or the flow is cancelled, and cleared only when case 1 places a new
   * order; success, failure and timeout paths check it before reporting.
   */
  boolean resultSent;
  // 当前充值是否已经开始
  boolean purchaseStarted = false;
  /**
   * Starts true and is cleared when an order is placed with one of the four listed pay types;
   * while it is true, success and failure messages for those types are only logged.
   */
  private boolean weixinPending = true;

  @Override
  public void onAction(int actionCode) {
    // Dialog actions go through the same code-to-message mapping as pay-center results, with an
    // empty result string.
    onPayResult(actionCode, "");
  }

  private PayUIControl() {
    this.uiHandler = new Handler(Looper.getMainLooper())
    {
      @Override
      public void handleMessage(Message message) {
        super.handleMessage(message);
        PayUIControl.this.handleUiMessage(message);
      }
    };
  }

  /**
   * Returns the price of the first shop entry for pid, or 0.0 when pid is empty or nothing
   * matches.
   */
  public static float getPidPrice(String pid) {
    float price = .0F;

    if (!OGSdkStringUtil.isEmpty(pid)) {
      List list = OGSDKShopData.getInstance().getMallByPid(pid);
      if (list.size() > 0)
        price = ((OGSDKMall)list.get(0)).getPrice();
      else {
        OGSdkLogUtil.w("PayUIControl-->getPidPrice  list.size is 0......");
      }
    }

    return price;
  }

  public static PayUIControl getInstance() {
    return instance;
  }

  /**
   * Any exception from the client callback, including a NullPointerException when payCallback is
   * null, is caught and printed so message handling can continue.
   */
  private void notifyClientResult(int resultCode, String result)
  {
    try {
      this.payCallback.onPayResult(resultCode, result);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The intent class is resolved against this.context but started from parent; the zero
   * transitions suppress the activity animation.
   */
  private void startPayActivity(Activity parent, boolean isAgain) {
    Intent intent = new Intent();
    intent.setClass(this.context, PayUIActivity.class);
    intent.putExtra("isAgain", isAgain);
    parent.startActivity(intent);
    parent.overridePendingTransition(0, 0);
  }

  /**
   * Runs on the main thread through uiHandler; each case is keyed by the code onPayResult or an
   * internal step posted.
   */
  private void handleUiMessage(Message message)
  {
    switch (message.what)
    {
    // Places the order: shows a 30 s loading dialog on payActivity, so setActivity must already
    // have run, and resets resultSent for this order. Passing this as callback routes the outcome
    // back through onPayResult.
    case 1:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_REQUEST ");
      this.loadingDialog = new LoadingDialog(this.payActivity);
      this.loadingDialog.createDialog();
      this.loadingDialog.showFor(30000L);
      this.resultSent = false;
      //下单
      if (("WEIXIN".equals(this.payType)) || ("WEIXIN_V3".equals(this.payType)) || ("VIVODANJI".equals(this.payType)) || ("VIVODANJI_WX".equals(this.payType))) {
        this.weixinPending = false;
      }
      PayUICenter.getInstance2().pay(this.context, this.payType, this.username, this.product, this.orderId, this.extendData, this.clientExData, this.payCount, this);
      break;

    case 2:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_UI");

      dismissLoading();

      try {
        message.getData().getBoolean("isFail");
      }
      catch (Exception localException)
      {
      }

      // Builds the method list: entries matching the product, then their package group key, then
      // every entry of that group. With no entries, code 43 goes to the client and the activity
      // closes; if there is no callback, break leaves the switch early.
      List localList = OGSDKShopData.getInstance().getMallByPid(this.shopList, this.product);

      String packageGroupKey = OGSDKShopData.getInstance().getShopBySdkPackageGroupKey(localList);

      List localList1 = OGSDKShopData.getInstance().getShopByOrderNum(packageGroupKey);
      if (localList1.size() < 1) {
        if (this.payCallback == null) break;
        this.payCallback.onPayResult(43, getInstance().buildResultMsg(43, this.orderId, 0.0D));

        finishActivity();
      } else {
        this.mallDialog = new PayMethodDialog(this.payActivity, "thransdk_malliteam");

        this.mallDialog.setCancelListener(this);

        // Picking an entry with a non-zero price stores its price and package key as payType, then
        // posts message 1 to place the order with that method.
        this.mallDialog.bindData((ArrayList) localList1, false, this.payRequest, new MallCallback() {
          @Override
          public void onMallLoaded(OGSDKMall mall)
          {
            if ((mall == null) || (mall.getPrice() == 0.0F)) {
              return;
            }

            PayUIControl.this.price = mall.getPrice();
            Message message = new Message();
            message.what = 1;
            PayUIControl.this.payType = mall.getSdkPackageKey();
            PayUIControl.this.uiHandler.sendMessage(message);
          }
        });
      }
      break;

    case 3:
      //支付成功
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_SUC");
      // For the four listed types, a result is ignored while weixinPending is true. Example: an
      // order with WEIXIN_V3 clears the flag, the next success sets it back and is forwarded, and
      // any later success is only logged.
      if ((("WEIXIN".equals(this.payType)) || ("WEIXIN_V3".equals(this.payType)) || ("VIVODANJI".equals(this.payType)) || ("VIVODANJI_WX".equals(this.payType))) && (this.weixinPending)) {
        OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_SUC:" + this.payType + "--" + this.weixinPending);
      } else {
        if (("WEIXIN".equals(this.payType)) || ("WEIXIN_V3".equals(this.payType)) || ("VIVODANJI".equals(this.payType)) || ("VIVODANJI_WX".equals(this.payType))) {
          this.weixinPending = true;
          OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_SUC set:" + this.payType + "--" + this.weixinPending);
        }

        String str = (String)message.obj;
        // Only the first success or failure after an order reaches the client.
        if (!this.resultSent) {
          sendPayResult(str, true, OGSdkConstant.PAY_SUCCEE);
        }
      }
      break;

    // resultSent is set and the queue cleared before notifying, so a pending timeout runnable or
    // queued result is dropped.
    case 4:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_UI_CANCEL");
      dismissMallDialog();
      dismissLoading();
      this.resultSent = true;
      this.uiHandler.removeCallbacksAndMessages(null);
      this.payCallback.onPayResult(OGSdkConstant.PAY_ERR_PAYCANCEL, buildResultMsg(OGSdkConstant.PAY_ERR_PAYCANCEL, "", 0.0D));

      finishActivity();
      break;

    case 5001:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_DIALOG_DISMISS ");
      dismissMallDialog();
      dismissLoading();
      break;

    case 32:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_FAI");
      if ((("WEIXIN".equals(this.payType)) || ("WEIXIN_V3".equals(this.payType)) || ("VIVODANJI".equals(this.payType)) || ("VIVODANJI_WX".equals(this.payType))) && (this.weixinPending)) {
        OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_FAI:" + this.payType + "--" + this.weixinPending);
      } else {
        if (("WEIXIN".equals(this.payType)) || ("WEIXIN_V3".equals(this.payType)) || ("VIVODANJI".equals(this.payType)) || ("VIVODANJI_WX".equals(this.payType))) {
          this.weixinPending = true;
          OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_FAI set:" + this.payType + "--" + this.weixinPending);
        }

        String str = (String)message.obj;
        if (!this.resultSent) {
          sendPayResult(str, false, OGSdkConstant.PAY_ERR_FAIL);
        }
      }
      break;
    // Reached from the 10 s timer armed in case 34; code 310 is reported unless a result was
    // already sent.
    case 33:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_FAI_OUTTIME");
      if (!this.resultSent) {
        if ("SENDSMS".equals(this.payType)) {
          dismissMallDialog();
          dismissLoading();
          dismissQuickTips();
          finishActivity();
        }
        sendPayResult(buildResultMsg(310, "", 0.0D), false, 310);
      }
      break;
    // Arms a 10 s timeout only for SENDSMS. The runnable checks resultSent again when it fires,
    // and sendPayResult clears all pending callbacks if a result comes first.
    case 34:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_FAI_OUTTIME_START" + this.payType);
      if ("SENDSMS".equals(this.payType)) {
        this.uiHandler.postDelayed(new Runnable()
        {
          @Override
          public void run() {
            if (!PayUIControl.this.resultSent) {
              OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_FAI_OUTTIME_START send");
              Message localMessage = new Message();
              localMessage.obj = PayUIControl.this.payType;
              localMessage.what = 33;
              PayUIControl.this.uiHandler.sendMessage(localMessage);
            }
          }
        }
       , 10000L);
      }
      break;
    // Same handling as case 4: closes dialogs, blocks later results, clears the queue and reports
    // the cancel code.
    case 24:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_ERR_PAYCANCEL");
      dismissMallDialog();
      dismissLoading();
      this.resultSent = true;
      this.uiHandler.removeCallbacksAndMessages(null);
      this.payCallback.onPayResult(OGSdkConstant.PAY_ERR_PAYCANCEL, buildResultMsg(OGSdkConstant.PAY_ERR_PAYCANCEL, "", 0.0D));

      finishActivity();
      break;
    // If the pay activity has already closed, it is relaunched with isAgain true and a Timer polls
    // every 500 ms until setActivity registers it; otherwise the loading dialog is shown on the
    // current activity at once. Either way message 34 is then posted to arm the SENDSMS timeout.
    case 11:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_DIALOG_DISMISS_SENDSMS ");
      dismissLoading();
      if (this.payActivity == null) {
        OGSdkLogUtil.d("OGSDK", "[Show] = UI_DIS_DIALOG_SENDSMS is finish start activity");
        startPayActivity(this.context, true);
        this.timer = new Timer();
        // Poll until the pay activity has registered itself, then show the loading dialog there
        this.timer.schedule(new TimerTask()
        {
          @Override
          public void run() {
            // Runs on the Timer thread at 0, 500, 1000 ms and so on, doing nothing until
            // payActivity becomes non-null.
            final Activity activity = PayUIControl.this.payActivity;
            if (activity != null) {
              // Dialogs must be built on the UI thread, so the work is handed to the activity
              // instead of being done on the Timer thread.
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  PayUIControl.this.loadingDialog = new LoadingDialog(activity);
                  PayUIControl.this.loadingDialog.createDialog();
                  PayUIControl.this.loadingDialog.showFor(30000L);
                }
              });
              Message localMessage = new Message();
              localMessage.what = 34;
              PayUIControl.this.uiHandler.sendMessage(localMessage);
              // Cancelling from inside the task stops further polling; sendPayResult also cancels
              // this timer.
              PayUIControl.this.timer.cancel();
            }
          }
        }
        , 0L, 500L);
      }
      else
      {
        this.payActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            PayUIControl.this.loadingDialog = new LoadingDialog(PayUIControl.this.payActivity);
            PayUIControl.this.loadingDialog.createDialog();
            PayUIControl.this.loadingDialog.showFor(30000L);
          }
        });
        Message localMessage2 = new Message();
        localMessage2.what = 34;
        this.uiHandler.sendMessage(localMessage2);
      }

      break;

    // Closes the dialogs in every case, but finishes the activity only for the four listed pay
    // types.
    case 50:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_ACTDISMISS_WEIXIN ");
      dismissMallDialog();
      dismissLoading();

      if (("WEIXIN".equals(this.payType)) || ("WEIXIN_V3".equals(this.payType)) || ("VIVODANJI".equals(this.payType)) || ("VIVODANJI_WX".equals(this.payType))) {
        OGSdkLogUtil.d("OGSDK", "[Show] = PAY_ACTDISMISS_WEIXIN activity is finish ");
        finishActivity();
      }
      break;
    // Reports code 61, then clears the queue so no later message acts on the closed flow.
    case 61:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_DIALOG_AGAIN_CANCEL");
      dismissMallDialog();
      dismissLoading();
      this.payCallback.onPayResult(61, buildResultMsg(61, "", 0.0D));
      this.uiHandler.removeCallbacksAndMessages(null);
      finishActivity();
      break;
    // Shop-list retry: on the first failure (retryCount 0) it shows a 20 s loading dialog and
    // fetches the list again. If that also fails (retryCount 1), code 90 closes the UI and the
    // failure is passed back through onPayResult as PAY_ERR_FAIL. Only sendPayResult resets the
    // count to 0.
    case 31:
      OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_SHOPLIST");
      dismissMallDialog();
      dismissLoading();
      String result = (String)message.obj;

      //重试1次
      if (this.retryCount == 1) {
        getInstance().onPayResult(90, "");
        onPayResult(OGSdkConstant.PAY_ERR_FAIL, result);
      } else {
        this.loadingDialog = new LoadingDialog(this.payActivity);
        this.loadingDialog.createDialog();
        this.loadingDialog.showFor(20000L);

        this.retryCount += 1;
        ShopCenter.getInstance().setSkipNewData(true);
        ShopCenter.getInstance().getShopList(this.payActivity, this.username, this.extendData, new OGSdkIShopCenter()
        {
          @Override
          public void onGetShopListResult(OGSDKShopData shopData)
          {
            // Posts message 2 so the method dialog is rebuilt from shopList.
            Message msgShopListResult = new Message();
            msgShopListResult.what = 2;

            msgShopListResult.obj = Boolean.valueOf(true);
            Bundle localBundle = new Bundle();
            localBundle.putBoolean("isFail", true);
            msgShopListResult.setData(localBundle);

            PayUIControl.this.uiHandler.sendMessage(msgShopListResult);
            
            String md5 = shopData.getCheck_md5_shopdata();
            // Compared with the snapshot taken in startPay. When it differs, a quantity above 1
            // narrows shopList to the five listed package keys, and a quantity of exactly 1 sends
            // code 50 to the client.
            if (!md5.equals(PayUIControl.this.shopDataMd5)) {
              OGSdkLogUtil.d("OGSDK", "[Show] = PAY_RESULT_SHOPLIST_CALLCLENT");
              String[] sdkPackageKeys = { "WEIXIN", "WEIXIN_V3", "UNIONPAYBANK", "ALIPAY2", "ALIPAY" };

              if (PayUIControl.this.payRequest.getQuantity() > 1)
                PayUIControl.this.shopList = MallFilter.filterBySdkPackageKeys(shopData.getMallList(), sdkPackageKeys);
              if (PayUIControl.this.payRequest.getQuantity() == 1)
                PayUIControl.this.payCallback.onPayResult(50, buildResultMsg(50, "", 0.0D));
            }
          }
        });
      }

      break;
    default:
      break;
    }
  }

  /**
   * Marks the result sent, resets the retry count, closes the activity and quick tips, cancels the
   * timer and every pending handler message (the SENDSMS timeout too), then notifies the client.
   * If any step throws, the callback is called directly instead.
   */
  private void sendPayResult(String result, boolean success, int code)
  {
    try {
      OGSdkLogUtil.d("OGSDK", "[Show] = resultCallClient:333333333333333333..." + 1 + result);

      this.resultSent = true;

      this.retryCount = 0;

      finishActivity();
      dismissQuickTips();

      if (this.timer != null) {
        this.timer.cancel();
      }
      this.uiHandler.removeCallbacksAndMessages(null);
      finishActivity();

      OGSdkLogUtil.d("OGSDK", "[Show] = resultCallClient onOKClick:" + result);

      notifyClientResult(code, result);
    } catch (Exception e) {
      this.resultSent = true;
      if (this.payCallback != null) {
        this.payCallback.onPayResult(code, result);
      }
      OGSdkLogUtil.w("OGSDK", "[Show] = resultCallClient Exception");
      finishActivity();
      e.printStackTrace();
    }
  }

  /**
   * Called by the 2 s delayed runnable posted in startPay to reopen startPay for new requests.
   */
  private void setPurchaseStarted(boolean started) {
    OGSdkLogUtil.v("OGSDK", "[PayUIControl] StartTime end");
    this.purchaseStarted = started;
  }

  public void setActivity(Activity activity)
  {
    this.payActivity = activity;
    this.loadingDialog = new LoadingDialog(this.payActivity);
  }

  /**
   * Calls within 2 s of an accepted call are ignored. Each PayParams getter is copied into the
   * field shown, for example username from getPayDesc and orderId from getPayNote. An empty pay
   * title means checkPid must pass and the activity offers a method choice (setPayType 0);
   * otherwise the title is the pay type (setPayType 1).
   */
  public void startPay(PayParams payParams) {
    OGSdkLogUtil.i("OGSDK", "startUIAcitivity:" + payParams.getItems().size());
    if (this.purchaseStarted) {
      OGSdkLogUtil.v("[PayUIControl] Please purchase later");
      return;
    }

    if (!this.purchaseStarted) {
      OGSdkLogUtil.v("[PayUIControl] StartTime start");
      this.purchaseStarted = true;
      try {
        // If the delayed reset cannot be posted, the flag is cleared at once so later calls are
        // not blocked.
        new Handler(payParams.getActivity().getMainLooper()).postDelayed(new Runnable() {
          @Override
          public void run() {
            PayUIControl.this.setPurchaseStarted(false);
          }
        }
        , 2000L);
      } catch (Exception e) {
        OGSdkLogUtil.w("[PayUIControl] StartTime Exception");
        this.purchaseStarted = false;
      }

    }

    this.payRequest = payParams;

    this.context = payParams.getActivity();
    this.payCallback = payParams.getPayCenter();

    //设置全局变量，方便回调
    this.username = payParams.getPayDesc();
    this.product = payParams.getPayExtra();
    this.orderId = payParams.getPayNote();
    this.clientExData = payParams.getNotifyUrl();
    this.extendData = payParams.getPayAmount();
    this.payType = payParams.getPayTitle();
    // shopList is the list checkPid and case 2 filter by product.
    this.shopList = payParams.getItems();

    this.payCount = payParams.getQuantity();

    Intent intent = new Intent();
    intent.setClass(payParams.getActivity(), PayUIActivity.class);

    if (OGSdkStringUtil.isEmpty(payParams.getPayTitle()))
    {
      if (!checkPid(payParams.getPayExtra(), payParams.getPayNote(), payParams.getPayCenter())) {
        return;
      }

      payParams.setPayType(0);
      intent.putExtra("payType", "");
    }
    else
    {
      payParams.setPayType(1);
      intent.putExtra("payType", payParams.getPayTitle());
    }

    payParams.getActivity().startActivity(intent);
    payParams.getActivity().overridePendingTransition(0, 0);

    // Snapshot compared with the refreshed list's md5 in the case 31 retry callback.
    this.shopDataMd5 = OGSDKShopData.getInstance().getCheck_md5_shopdata();

    this.activityShowing = true;
  }

  public PayParams getPayInfo() {
    return this.payRequest;
  }

  public boolean isActivityShowing() {
    OGSdkLogUtil.v("OGSDK", "[PayUIControl] isExistenceAct :" + this.activityShowing);
    return this.activityShowing;
  }

  public void closePayActivity() {
    OGSdkLogUtil.v("OGSDK", "[PayUIControl] closePayUIAct");
    finishActivity();
  }

  /**
   * Translates result codes into handler messages: 0 becomes success, -5 leads to a shop-list
   * retry or failure, 62 and 61 become cancel paths, 501 relaunches the SENDSMS flow, 90 and 101
   * close the UI directly, and any other code becomes failure message 32.
   */
  @Override
  public void onPayResult(int code, String str)
  {
    OGSdkLogUtil.d("OGSDK", "pay call:" + code);
    Message msg = new Message();

    switch (code)
    {
    case 0:
      //支付成功
      msg.what = 3;
      msg.obj = str;
      this.uiHandler.sendMessage(msg);
      break;
    // With no request or a non-empty pay title, the shop list is retried through message 31.
    // Otherwise the list is refreshed in the background, its result ignored, and failure is
    // reported through message 32.
    case -5:
      dismissQuickTips();

      if ((this.payRequest == null) || (!OGSdkStringUtil.isEmpty(this.payRequest.getPayTitle())))
      {
        OGSdkLogUtil.d("OGSDK", "PayUIControl......again getShopList");
        msg.what = 31;
        msg.obj = str;
        this.uiHandler.sendMessage(msg);
      } else {
        ShopCenter.getInstance().getShopList(this.context, this.username, this.extendData, new OGSdkIShopCenter()
        {
          @Override
          public void onGetShopListResult(OGSDKShopData shopData) {
          }
        });
        OGSdkLogUtil.d("OGSDK", "PayUIControl......show result");
        msg.what = 32;
        msg.obj = str;
        this.uiHandler.sendMessage(msg);
      }

      break;

    case 90:
      dismissMallDialog();
      dismissLoading();
      dismissQuickTips();
      finishActivity();
      break;

    case 501:
      msg.what = 11;
      this.uiHandler.sendMessage(msg);
      break;

    case 62:
      msg.what = 4;
      this.uiHandler.sendMessage(msg);
      break;

    case 24:
      msg.what = 32;
      msg.obj = str;
      this.uiHandler.sendMessage(msg);
      break;

    case 61:
      msg.what = 61;
      this.uiHandler.sendMessage(msg);
      break;
    case 101:
      finishPayFlow();
      break;

    default:
      msg.what = 32;
      msg.obj = str;
      this.uiHandler.sendMessage(msg);
    }
  }

  /**
   * Returns false and, if a listener is given, reports 43 when the pid's group has no merged pay
   * types, or 44 when all of them have an empty package group key; entries with an empty key are
   * removed from the returned list.
   */
  private boolean checkPid(String pid, String orderNo, OGSdkIPayCenter listener) {
    List mallList = OGSDKShopData.getInstance().getMallByPid(this.shopList, pid);

    String group = OGSDKShopData.getInstance().getGroup(mallList);

    List keyList = OGSDKShopData.getInstance().getPayTypeMerge(group);

    if (keyList.size() < 1)
    {
      if (listener != null)
      {
        OGSdkLogUtil.d("payUI is shoplist null");
        listener.onPayResult(43, getInstance().buildResultMsg(43, orderNo, 0.0D));
      }

      return false;
    }

    Iterator iter = keyList.iterator();

    while (iter.hasNext()) {
      String key = ((OGSDKMall)iter.next()).getSdkPackageGroupKey();
      if (OGSdkStringUtil.isEmpty(key)) {
        iter.remove();
      }
    }

    if (keyList.size() < 1)
    {
      if (listener != null) {
        listener.onPayResult(44, getInstance().buildResultMsg(44, orderNo, 0.0D));
      }

      return false;
    }
    OGSdkLogUtil.d("OGSDK", "[PayUIControl] checkPid end");
    return true;
  }

  /**
   * Sets resultSent first so no queued success or failure reaches the client after the UI closes.
   */
  private void finishPayFlow()
  {
    this.resultSent = true;
    dismissMallDialog();
    dismissLoading();
    dismissQuickTips();
    finishActivity();
  }

  private void dismissLoading() {
    if (this.loadingDialog != null) {
      this.loadingDialog.hide();
    }
  }

  private void dismissMallDialog() {
    if (this.mallDialog != null)
      this.mallDialog.hide();
  }

  /**
   * payActivity is reset to null even when the activity was already finishing, so a second call
   * does nothing.
   */
  private void finishActivity()
  {
    if (this.payActivity != null) {
      if (!this.payActivity.isFinishing()) {
        this.payActivity.finish();
        OGSdkLogUtil.d("OGSDK", "[Show] finish Activity......");
      }
      this.activityShowing = false;
      this.payActivity = null;
    }
  }

  /**
   * Message 4 goes to PayUIActivity's static handler, not to uiHandler; when that handler is null,
   * it is only logged.
   */
  private void dismissQuickTips() {
    if (PayUIActivity.handler != null) {
      Message msg = new Message();
      msg.what = 4;
      PayUIActivity.handler.sendMessage(msg);
    } else {
      OGSdkLogUtil.w("PayUIControl-->dissQuickTips  uiHandler is null......");
    }
  }

  /**
   * Field values are placed as they are between quotes; thranOrder fills thranorder while orderid
   * comes from the field. Example: result 43, order "" and price 0.0 give
   * {"result":"43",...,"cost":"0.0",...,"thranorder":""}; a null thranOrder becomes empty.
   */
  public String buildResultMsg(int result, String thranOrder, double price)
  {
    if (thranOrder == null) {
      thranOrder = "";
    }

    String resultMsg = "{\"result\":\"" + result + "\",";
    resultMsg = resultMsg + "\"username\":\"" + this.username + "\",";
    resultMsg = resultMsg + "\"product\":\"" + this.product + "\",";
    resultMsg = resultMsg + "\"cost\":\"" + price + "\",";
    resultMsg = resultMsg + "\"orderid\":\"" + this.orderId + "\",";
    resultMsg = resultMsg + "\"extendData\":\"" + this.extendData + "\",";
    resultMsg = resultMsg + "\"clientExData\":\"" + this.clientExData + "\",";

    resultMsg = resultMsg + "\"thranorder\":\"" + thranOrder + "\"}";

    OGSdkLogUtil.d("OGSDK", "[combinationMsg]msg = " + resultMsg);

    return resultMsg;
  }
}
