package com.EvmeNex.BOG2.pangu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.EvmeNex.BOG2.pangu.bilibili";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bilibili";
  public static final String CHANNEL_NAME = "bilibili";
  public static final String ENV = "prd";
  public static final String GAME_NAME = "bog2";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "0.8.0";
}
