/*
 * A mutable holder for one SharedPreferences reference, which stays null until a caller assigns
 * it.
 */
package com.dalveren.app.manager;

import android.content.SharedPreferences;

public class SharedPrefsHolder {
  public SharedPreferences sharedPreferences;
}
