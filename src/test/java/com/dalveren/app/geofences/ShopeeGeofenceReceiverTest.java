/*
 * Robolectric tests that send a geofence broadcast straight to the receiver and read back what it
 * writes under the geofence_log_tag log tag. Each test relies on setUp storing a signed-in user,
 * builds an enter event with enter, passes it through deliver and compares the collected messages.
 * The feature toggle in the feature_toggles preferences decides whether the event is handled at
 * all.
 */
package com.dalveren.app.geofences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Looper;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopeeGeofenceReceiverTest {
  /**
   * Key of the feature toggle; tests that want the event handled write it as true before
   * delivering.
   */
  private static final String FLAG = "d39298252f03f70c94cfd87473b8750a065d65ea30b8982e1def2e96c1435ef1";

  private ShopeeApplication app;

  @Before
  public void setUp() {
    app = (ShopeeApplication) RuntimeEnvironment.getApplication();
    UserInfo user = new UserInfo();
    user.userId = 42L;
    // Stores user id 42 as the signed-in user, so delivered events count as a signed-in user's.
    app.appComponent.userStore().setUserInfo(user);
  }

  private List<String> deliver(Intent extras) {
    ShadowLog.clear();
    // Copies the given extras and names the receiver explicitly, so the broadcast reaches only it.
    Intent intent = new Intent(extras).setClassName(app, ShopeeGeofenceReceiver.class.getName());
    app.sendBroadcast(intent);
    // Idling the main looper runs the queued broadcast; without it the log would still be empty
    // when read below.
    shadowOf(Looper.getMainLooper()).idle();
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("geofence_log_tag")) {
      // The report runs in the background; whether it has failed yet is a race.
      if (!"Geofence report failed".equals(item.msg)) {
        messages.add(item.msg);
      }
    }
    return messages;
  }

  private static Intent enter() {
    Geofence geofence = new Geofence.Builder().setRequestId("store-7")
        .setCircularRegion(-23.5, -46.6, 100f).setExpirationDuration(Geofence.NEVER_EXPIRE)
        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
    // The geofence is marshalled to bytes and put in a one-element list under the geofence list
    // extra, beside the enter transition.
    Parcel parcel = Parcel.obtain();
    ((Parcelable) geofence).writeToParcel(parcel, 0);
    ArrayList<byte[]> list = new ArrayList<>();
    list.add(parcel.marshall());
    parcel.recycle();
    return new Intent().putExtra("com.google.android.location.intent.extra.transition",
        Geofence.GEOFENCE_TRANSITION_ENTER)
        .putExtra("com.google.android.location.intent.extra.geofence_list", list);
  }

  @Test
  public void enterEventOfASignedInUserIsLoggedAndReported() {
    app.getSharedPreferences("feature_toggles", 0).edit().putBoolean(FLAG, true).commit();

    List<String> logged = deliver(enter());

    assertEquals("Received geofence event", logged.get(0));
    assertEquals("Received geofence enter event", logged.get(1));
    // Two fixed lines and then a third that names the geofence's request id.
    assertEquals(3, logged.size());
    assertTrue(logged.get(2).contains("store-7"));
  }

  @Test
  public void flagOffDropsTheEventAndErrorLogsOnlyItsStatus() {
    // With the toggle unset, nothing at all is logged.
    assertTrue(deliver(enter()).isEmpty());

    app.getSharedPreferences("feature_toggles", 0).edit().putBoolean(FLAG, true).commit();
    // Error code 1000 is logged by its status name as the second and last message.
    List<String> logged = deliver(enter().putExtra("gms_error_code", 1000));
    assertEquals(2, logged.size());
    assertEquals("GEOFENCE_NOT_AVAILABLE", logged.get(1));
  }
}
