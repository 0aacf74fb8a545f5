package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;

/**
 * The push settings: notification type (0: none), registration id, app version and user agent.
 */
public class PushSettingStore extends PrefsStore {
    public PushSettingStore(ShopeeApplication app) {
        super(app, "push_setting_store");
    }

    public int getNotificationType() {
        return prefs.getInt("notification_type", 0);
    }

    public String getRegId() {
        return prefs.getString("reg_id", "");
    }

    public String getAppVersion() {
        return prefs.getString("app_version", "");
    }

    public String getUserAgent() {
        return prefs.getString("user_agent", "");
    }
}
