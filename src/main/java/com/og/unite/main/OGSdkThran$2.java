package com.og.unite.main;

import valnonix.SmsCenter;

/**
 * Posted to the UI thread when the getFilterKeyUrl module is loaded.
 */
class OGSdkThran$2
  implements Runnable
{
  final OGSdkThran thran;

  OGSdkThran$2(OGSdkThran paramOGSdkThran)
  {
    thran = paramOGSdkThran;
  }

  @Override
  public void run()
  {
    // Passes null as the second argument to the SMS center.
    SmsCenter.getInstance().start(OGSdkThran.activity, null);
  }
}
