/*
 * Immutable holder for one phone number string; a null number is not rejected.
 */
package com.dalveren.app.ui.auth.signup.phone;

public final class PhoneSignupData {

  public final String phoneNumber;

  public PhoneSignupData(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }
}
