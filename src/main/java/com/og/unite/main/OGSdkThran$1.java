package com.og.unite.main;

import com.og.sdk.util.common.OGSdkAppUtil;

/**
 * Background task started by initSDK that copies the SMS pay jar out of the assets.
 */
class OGSdkThran$1
  implements Runnable
{
  final OGSdkThran thran;

  OGSdkThran$1(OGSdkThran paramOGSdkThran)
  {
    thran = paramOGSdkThran;
  }

  @Override
  public void run()
  {
    // Runs off the main thread because it does file I/O.
    OGSdkAppUtil.copyJarData(OGSdkThran.activity, "", "smspay", "smspay.jar");
  }
}
