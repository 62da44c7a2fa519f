/*
 * Stand-in for the Umpay quick-pay SDK's UmpPayInfoBean (com.umpay.quickpay): the payer's card
 * details a bound-card payment may carry; the SDK layer sends it empty.
 */
package com.umpay.quickpay;

import java.io.Serializable;

public class UmpPayInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
