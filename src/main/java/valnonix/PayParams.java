/*
 * Mutable holder for one payment request: text fields, amount, notify URL, pay type, quantity, the
 * Activity and the OGSdkIPayCenter listener, plus an untyped item list. The string fields start as
 * empty strings, payType at 0 and quantity at 1, so those getters return null only if a setter
 * stored null.
 */
package valnonix;

import android.app.Activity;

import com.og.unite.charge.OGSdkIPayCenter;

import java.util.ArrayList;
import java.util.List;

public class PayParams {

	private String payTitle = "" ;
	private String payDesc = "" ;
	private String payExtra = "" ;
	private String payNote = "" ;
	/**
	 * The amount is kept as a String, and nothing here parses or range-checks it.
	 */
	private String payAmount = "" ;
	private String notifyUrl = "" ;
	private int payType = 0 ;
	private Activity activity;
	private OGSdkIPayCenter payCenter;
	/**
	 * Null until setItems is called. setItems turns a null argument into an empty list, so after
	 * any call to it getItems is non-null.
	 */
	private List items;
	private int quantity = 1;

	public Activity getActivity() {
		return activity;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setPayCenter(OGSdkIPayCenter payCenter) {
		this.payCenter = payCenter;
	}

	public void setPayTitle(String payTitle) {
		this.payTitle = payTitle;
	}

	public void setItems(List items) {
		if(items==null){
			this.items = new ArrayList();
		}else{
			this.items = items;
		}
	}

	public int getPayType() {
		return payType;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

	public String getPayTitle() {
		return payTitle;
	}

	public void setPayExtra(String payExtra) {
		this.payExtra = payExtra;
	}

	public String getPayDesc() {
		return payDesc;
	}

	public void setPayNote(String payNote) {
		this.payNote = payNote;
	}

	public String getPayExtra() {
		return payExtra;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getPayNote() {
		return payNote;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public OGSdkIPayCenter getPayCenter() {
		return payCenter;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public int getQuantity() {
		return quantity;
	}

	public List getItems() {
		return items;
	}
}
