package com.dalveren.app.data.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account as the sign-up screens show it: its username and the phone number linked to it.
 */
public class UserData implements Parcelable {
  public String username;

  public String phone;

  public UserData(String username, String phone) {
    this.username = username;
    this.phone = phone;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(username);
    parcel.writeString(phone);
  }

  public static final Creator<UserData> CREATOR = new Creator<UserData>() {
    @Override
    public UserData createFromParcel(Parcel parcel) {
      return new UserData(parcel.readString(), parcel.readString());
    }

    @Override
    public UserData[] newArray(int size) {
      return new UserData[size];
    }
  };
}
