package com.og.unite.main;

import com.og.sdk.util.log.OGSdkLogUtil;

/**
 * Posted to the UI thread in debug builds when the "common" module is loaded.
 */
class OGSdkThran$3
  implements Runnable
{
  final OGSdkThran thran;

  OGSdkThran$3(OGSdkThran paramOGSdkThran)
  {
    thran = paramOGSdkThran;
  }

  @Override
  public void run()
  {
    // Uses the static activity that was set in initSDK.
    OGSdkLogUtil.getInstance().startCollectLog(OGSdkThran.activity);
  }
}
