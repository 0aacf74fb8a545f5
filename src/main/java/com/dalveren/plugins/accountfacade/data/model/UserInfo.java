package com.dalveren.plugins.accountfacade.data.model;

/**
 * The logged-in user's account; user id 0 means no user is logged in.
 */
public class UserInfo {
  public long userId;

  public String username;

  public String email;

  public String phone;

  /** Whether the user is a seller. */
  public boolean seller;

  /** Whether the user has every notification on. */
  public boolean allNotiOn;

  /** Whether the account has a password. */
  public boolean hasPassword;

  /** The wallet provider of the buyer's wallet; null when the user has none. */
  public Object buyerWalletProviderObj;

  /** The seller's shop; 0 for a buyer. */
  public long shopId;

  /** Whether the account had a password when the user logged in. */
  public boolean loginHasPassword;

  public long getUserId() {
    return userId;
  }

  public String getEmail() {
    return email;
  }

  public boolean isLoggedIn() {
    return userId != 0;
  }

  public boolean isSeller() {
    return seller;
  }

  public boolean isAllNotiOn() {
    return allNotiOn;
  }

  public boolean hasPassword() {
    return hasPassword;
  }

  public boolean loginHasPassword() {
    return loginHasPassword;
  }

  public boolean hasPhone() {
    return phone != null && !phone.isEmpty();
  }

  /**
   * The id the user logs in with for the given login id type: "EMAIL", "PHONE" or "USERNAME";
   * null for any other type.
   */
  public String getLoginId(String loginIdType) {
    switch (loginIdType) {
      case "EMAIL":
        return email;
      case "PHONE":
        return phone;
      case "USERNAME":
        return username;
      default:
        return null;
    }
  }
}
