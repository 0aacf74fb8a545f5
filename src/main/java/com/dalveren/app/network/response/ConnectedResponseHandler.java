/*
 * Runs when the TCP connection is established; the reply bytes are not read. If a callback is
 * registered under "UpdateGcmIDNetworkConnectCallback", it takes over the whole event. Otherwise
 * the handler either logs the device in, when LoginChecker says so, or syncs client stats and runs
 * ConnectedProcessor. ConnectedProcessor registers the device for push when a notification type is
 * set and refreshes push registration. The handler then sends ConnectedSyncRequest and dispatches
 * TCP_CONNECTED on the network bus.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.garena.android.appkit.event.EventDispatcher;
import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.PushSettingStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.TokenStore;
import com.dalveren.app.manager.LoginChecker;
import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.request.ConnectedSyncRequest;
import com.dalveren.app.network.request.device.DeviceLoginRequest;
import com.dalveren.app.network.request.device.RegisterDeviceRequest;
import com.dalveren.app.pushnotification.PushRegistrationHelper;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.app.util.callback.NetworkConnectCallback;

import java.io.IOException;

public class ConnectedResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        NetworkConnectCallback callback = RequestRegistry.getInstance().getCallback("UpdateGcmIDNetworkConnectCallback");
        // This is an early return: with the callback present, there is no login, no sync request
        // and no TCP_CONNECTED event.
        if(callback != null) {
            callback.onConnected();
            return;
        }

        LoginChecker requestNetworkConnectCallback = new LoginChecker();
        // Logging in and the connected setup are alternatives; only one of them runs per
        // connection.
        if(requestNetworkConnectCallback.shouldLogin()) {
            String deviceId = ApplicationHolder.getInstance().getComponent().deviceStore().getDeviceId();
            // The login uses the stored token and device id; the third argument is passed as
            // false.
            new DeviceLoginRequest().send(TokenStore.getToken(), deviceId, false);
        } else {
            ApplicationHolder.getInstance().getComponent().clientStatsSyncManager().sync();
            ApplicationHolder.getInstance().getComponent().connectedProcessor().onConnected();
        }

        // This is sent on both the login path and the non-login path.
        new ConnectedSyncRequest().send();

        EventDispatcher.dispatch("TCP_CONNECTED",
                new EventData(),
                EventDispatcher.BusType.NETWORK_BUS);
    }

    @Override
    public int getCmdId() {
        return 235;
    }

    public static class ConnectedProcessor {
        private final PushSettingStore settingStore;
        private final UserInfo userInfo;
        private SettingConfigStore settingConfigStore;
        private final DeviceStore deviceStore;
        private final ClientStatsSyncManager clientStatsManager;

        public ConnectedProcessor(PushSettingStore settingStore, UserInfo userInfo, SettingConfigStore settingConfigStore, DeviceStore deviceStore, ClientStatsSyncManager clientStatsManager) {
            this.settingStore = settingStore;
            this.userInfo = userInfo;
            this.settingConfigStore = settingConfigStore;
            this.deviceStore = deviceStore;
            this.clientStatsManager = clientStatsManager;
        }

        public void onConnected() {
            int notificationType = settingStore.getNotificationType();

            // A notification type of zero skips device registration; any other type is sent along
            // with the stored registration id, app version and user agent.
            if(notificationType != 0) {
                String regId = settingStore.getRegId();
                String appVersion = settingStore.getAppVersion();
                String userAgent = settingStore.getUserAgent();
                RegisterDeviceRequest register = new RegisterDeviceRequest();
                register.send(deviceStore.getDeviceId(), regId, notificationType, appVersion, userAgent);
            }

            clientStatsManager.sync();
            // This runs whether or not the device was registered.
            PushRegistrationHelper.update(settingConfigStore.getAllowGCM(), userInfo, deviceStore);
        }
    }
}
