package com.obnevia.insideout.huawei.wxapi;

import com.og.unite.charge.third.WXPayEntryActivityAbstract;

/**
 * The app's WeChat pay entry: WeChat starts <package>.wxapi.WXPayEntryActivity with its answer to a
 * pay request; WXPayEntryActivityAbstract turns the answer into the pay result.
 */
public class WXPayEntryActivity extends WXPayEntryActivityAbstract {
}
