package com.dalveren.app.network.request;

import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.RequestId;

/**
 * Asks the server for what changed while the connection was down. Sent over the TCP connection, which is the server's side and not part of this build: send registers the request, so that its response finds it.
 */
public class ConnectedSyncRequest {

    public void send() {

        RequestRegistry.getInstance().register(new RequestId().getStringValue(), this);
    }
}
