package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seipl.screen.recorder.video.call.recorder.video.recorder.screenrecorder";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.0.3";
}
