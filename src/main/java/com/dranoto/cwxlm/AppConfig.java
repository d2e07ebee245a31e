/*
 * Holds fixed build settings as compile-time constants: package id, build type, version code and
 * name, distribution channel, and debug and test-mode flags, both off.
 */
package com.dranoto.cwxlm;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.dranoto.cwxlm";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.4.5";

  public static final String CHANNEL = "360";
  public static final boolean DEBUG = false;
  public static final boolean IS_TEST_MODE = false;
}
