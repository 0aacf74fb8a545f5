package com.dalveren.app.network.request.device;

import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.RequestId;

/**
 * Logs this device in on a new connection with the session token. Sent over the TCP connection, which is the server's side and not part of this build: send registers the request, so that its response finds it.
 */
public class DeviceLoginRequest {
    private String token;
    private String deviceId;
    private boolean isRelogin;

    public void send(String token, String deviceId, boolean isRelogin) {
        this.token = token;
        this.deviceId = deviceId;
        this.isRelogin = isRelogin;
        RequestRegistry.getInstance().register(new RequestId().getStringValue(), this);
    }
}
