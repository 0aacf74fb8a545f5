package com.dalveren.app.data.store;

import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The login state: the user the user store holds.
 */
public class LoginStore {
  private final UserStore userStore;

  public LoginStore(UserStore userStore) {
    this.userStore = userStore;
  }

  public UserInfo getUserInfo() {
    return userStore.getUserInfo();
  }

  public boolean isLoggedIn() {
    return userStore.isLoggedIn();
  }

  /** Reads the login state again: the user the user store holds now. */
  public UserInfo refresh() {
    return userStore.getUserInfo();
  }
}
