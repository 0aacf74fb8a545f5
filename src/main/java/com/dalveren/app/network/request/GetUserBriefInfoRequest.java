package com.dalveren.app.network.request;

import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.RequestId;

import java.util.List;

/**
 * Asks for the brief info of users and shops. Sent over the TCP connection, which is the server's side and not part of this build: send registers the request, so that its response finds it.
 */
public class GetUserBriefInfoRequest {
    private List<Integer> userIds;
    private List<Integer> shopIds;
    private boolean withChatInfo;

    public void send(List<Integer> userIds, List<Integer> shopIds, boolean withChatInfo) {
        this.userIds = userIds;
        this.shopIds = shopIds;
        this.withChatInfo = withChatInfo;
        RequestRegistry.getInstance().register(new RequestId().getStringValue(), this);
    }
}
