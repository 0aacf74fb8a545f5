package com.dalveren.sz.yasea;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dalveren.sz.yasea";
  public static final String BUILD_TYPE = "release";
  
  public static final String POD_ARTIFACT_ID = "videopusher";
  
  public static final String POD_BRANCH = "db64b67e05f32a3d4abd076fdbf37daf11cb3cf7";
  
  public static final String POD_COMMIT_ID = "db64b67e05f32a3d4abd076fdbf37daf11cb3cf7";
  
  public static final String POD_EXTRA_INFO = "v3.31";
  
  public static final String POD_GROUP_ID = "com.dalveren.sz";
  
  public static final String POD_MODE = "patch";
   // 开发环境
  public static final String POD_MODE_DEV = "dev";
   // 测试环境
  public static final String POD_MODE_TEST = "test";
  public static final String POD_MODE_RL = "rl";
   // Uat环境
  public static final String POD_MODE_UAT = "uat";
   // 线上环境
  public static final String POD_MODE_RELEASE = "release";
   // 补丁环境
  public static final String POD_MODE_PATCH = "patch";

  
  public static final String POD_TIME = "2024-07-19 17:22:50.416";
  
  public static final String POD_VERSION = "1.135.6";
}
