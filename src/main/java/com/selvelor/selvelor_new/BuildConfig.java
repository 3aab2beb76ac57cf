package com.selvelor.selvelor_new;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final Boolean IS_DEBUG = false;

  public static final Boolean IS_BACKGROUND_IMAGE = true;

  public static final Boolean IS_BACK_KEY_ALL_EVENTS_ENABLED = false;

  public static final Boolean IS_BLUE_DOLPHIN_SDK_ENABLED = false;

  public static final Boolean IS_HIDE_BRAND_LOGO = false;

  public static final Boolean IS_SPLASH_BACKGROUND_IMAGE = true;

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.versant.raimoozup";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RAI";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.16";
}
