package com.obnevia.insideout.huawei;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public final static boolean DEBUG = true;
}
