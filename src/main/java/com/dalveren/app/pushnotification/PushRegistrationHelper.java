package com.dalveren.app.pushnotification;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * Keeps the device's push registration in step with the user and the server's setting: the device
 * is registered for the logged-in user when push is allowed, and unregistered otherwise.
 */
public final class PushRegistrationHelper {
    private PushRegistrationHelper() {
    }

    public static void update(boolean allowGcm, UserInfo userInfo, DeviceStore deviceStore) {
        long userId = allowGcm && userInfo.isLoggedIn() ? userInfo.getUserId() : 0;
        ShopeeApplication.getInstance().getSharedPreferences("push_registration", 0).edit()
                .putString("device_id", deviceStore.getDeviceId())
                .putLong("user_id", userId)
                .apply();
    }
}
