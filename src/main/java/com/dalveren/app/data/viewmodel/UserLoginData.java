package com.dalveren.app.data.viewmodel;

/**
 * How a user last logged in on this device: the type of login id and the relogin method.
 */
public class UserLoginData {
  public LoginIdType loginIdType;

  public int reloginMethod;

  public enum LoginIdType {
    EMAIL,
    PHONE,
    USERNAME
  }
}
