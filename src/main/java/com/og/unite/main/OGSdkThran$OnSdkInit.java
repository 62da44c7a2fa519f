package com.og.unite.main;

/**
 * Init result object; the type is always "init".
 */
public class OGSdkThran$OnSdkInit
{
  public String type;
  public int resultCode;

  public OGSdkThran$OnSdkInit()
  {
    this.type = "init";
    // Defaults to 0 until it is set.
    this.resultCode = 0;
  }
}
