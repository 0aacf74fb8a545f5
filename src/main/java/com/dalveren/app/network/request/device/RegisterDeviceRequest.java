package com.dalveren.app.network.request.device;

import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.RequestId;

/**
 * Registers this device for push. Sent over the TCP connection, which is the server's side and not part of this build: send registers the request, so that its response finds it.
 */
public class RegisterDeviceRequest {
    private String deviceId;
    private String regId;
    private int notificationType;
    private String appVersion;
    private String userAgent;

    public void send(String deviceId, String regId, int notificationType, String appVersion, String userAgent) {
        this.deviceId = deviceId;
        this.regId = regId;
        this.notificationType = notificationType;
        this.appVersion = appVersion;
        this.userAgent = userAgent;
        RequestRegistry.getInstance().register(new RequestId().getStringValue(), this);
    }
}
