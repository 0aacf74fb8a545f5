/*
 * A lazily created shared holder of three public raw collections; only userInfoMap is read here,
 * by getUserBriefInfo.
 */
package com.dalveren.app.manager;

import com.dalveren.app.data.viewmodel.UserBriefInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * UserBriefInfoManager.java - To Store UserInfo
 */
public final class UserBriefInfoManager {

  public static UserBriefInfoManager instance;

  public static UserBriefInfoManager getInstance() {
    if (instance == null) {
      instance = new UserBriefInfoManager();
    }

    return instance;
  }

  public ArrayList userList = new ArrayList<>();
  public HashMap userInfoMap = new HashMap<>();
  public HashMap userIdMap = new HashMap<>();

  public final UserBriefInfo getUserBriefInfo(long userId) {
    // Autoboxes the id to Long, so only Long keys match. A missing id returns null.
    return (UserBriefInfo) userInfoMap.get(userId);
  }
}
