/*
 * Reports whether the app may read contacts. On Android M and later it asks the platform for the
 * READ_CONTACTS runtime grant. On older releases it returns the stored "accessToContacts" flag,
 * which is false when the flag is absent or reading it throws.
 */
package com.dalveren.friends.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dalveren.friends.bizcommon.ContextHolder;
import com.dalveren.friends.bizcommon.logger.Logger;

public class FriendUtil {

  private static final boolean DEFAULT_VALUE = false;

  public static boolean hasContactPermission() {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      try {
        SharedPreferences mWebViewSharePreferences = null;
        // When the migration store's "loginStore" flag is true, the DataStore-backed store of that
        // name is read; otherwise the private SharedPreferences file with the same name is used.
        if (DataStoreUtilKt.dataStore("datastore_migration_store").getBoolean("loginStore", false)) {
          mWebViewSharePreferences = DataStoreUtilKt.dataStore("loginStore");
        } else {
          mWebViewSharePreferences = ContextHolder.INSTANCE.getContext()
              .getSharedPreferences("loginStore",
                  Context.MODE_PRIVATE);
        }
        if (mWebViewSharePreferences != null) {
          return mWebViewSharePreferences.getBoolean("accessToContacts", DEFAULT_VALUE);
        } else {
          return DEFAULT_VALUE;
        }
      } catch (Throwable e) {
        Logger.e(e, "FriendUtil hasContactPermission error");
        return DEFAULT_VALUE;
      }
    } else {
      return ContextCompat.checkSelfPermission(ContextHolder.INSTANCE.getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
  }


}
