/*
 * Static accessors that read application data and the logged-in user's details from the SDK's
 * global module registry. Each getter first checks that the modules and the relevant provider
 * exist, and falls back to a default (null, 0, an empty string or false) so callers never deal
 * with a missing registry. The user info provider is cast to UserInfoModule before use.
 */
package com.dalveren.livetechsdk.trackreport.util;

import android.text.TextUtils;

import com.dalveren.app.sdk.modules.UserInfoModule;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.ApplicationData;
import com.dalveren.sdk.modules.app.application.ApplicationProvider;
import com.dalveren.sdk.modules.app.userinfo.UserInfoData;
import com.dalveren.sdk.modules.app.userinfo.UserInfoProvider;

public class ShopeeSdkHelper {

  public static ApplicationData getApplicationData() {
    SdkModules modules = ShopeeSdk.modules;
    if (modules != null) {
      ApplicationProvider applicationProvider = modules.applicationProvider;
      if (applicationProvider != null) {
        return applicationProvider.getApplicationData();
      }
    }
    return null;
  }

  public static long getShopId() {
    UserInfoData data = getUserInfoData();
    if (data == null) {
      return 0;
    }
    return data.shopId;
  }

  public static String getUserAvatar() {
    UserInfoData data = getUserInfoData();
    if (data == null) {
      return "";
    }
    return data.avatar;
  }

  public static String getUserDisplayName() {
    UserInfoData data = getUserInfoData();
    if (data == null) {
      return "";
    }
    // Falls back to the username when the display name is null or empty.
    return TextUtils.isEmpty(data.displayName) ? data.username : data.displayName;
  }

  public static long getUserId() {
    UserInfoData data = getUserInfoData();
    if (data == null) {
      return 0;
    }
    return data.userId;
  }

  public static UserInfoData getUserInfoData() {
    SdkModules modules = ShopeeSdk.modules;
    if (modules != null) {
      UserInfoProvider userInfoProvider = modules.userInfoProvider;
      if (userInfoProvider != null) {
        // Throws ClassCastException if the registered provider is not a UserInfoModule.
        return ((UserInfoModule) userInfoProvider).getUserInfo();
      }
    }
    return null;
  }

  public static String getUserName() {
    UserInfoData data = getUserInfoData();
    if (data == null) {
      return "";
    }
    return data.username;
  }

  public static boolean isLoggedIn() {
    SdkModules modules = ShopeeSdk.modules;
    if (modules != null) {
      UserInfoProvider userInfoProvider = modules.userInfoProvider;
      if (userInfoProvider != null) {
        return ((UserInfoModule) userInfoProvider).isLoggedIn();
      }
    }
    return false;
  }

  public static String withUserId(String postWith) {
    // With no user info the id is 0. For example, a user with id 42 and the suffix "_live" gives
    // "42_live", and no user gives "0_live".
    String uid = "" + getUserId();
    return uid + postWith;
  }
}
