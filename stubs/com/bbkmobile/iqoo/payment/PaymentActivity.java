/*
 * Stand-in for the vivo payment SDK's pay page under its other package
 * (com.bbkmobile.iqoo.payment.PaymentActivity): the same page as the com.bbk.payment stand-in, and
 * like it not paid unless a test has called setPaid(true).
 */
package com.bbkmobile.iqoo.payment;

public class PaymentActivity extends com.bbk.payment.PaymentActivity {
}
