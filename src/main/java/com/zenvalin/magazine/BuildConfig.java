package com.zenvalin.magazine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samplepublisher.magazine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "webviewWebkit";
  public static final int VERSION_CODE = 11092;
  public static final String VERSION_NAME = "1.1.9-webkit";
}
