// Stand-in for the user-info sync, which the first commit uses but does not hold: asks
// the server for the brief info of the given shops (none when null) and users.
package com.dalveren.app.f.c;

import com.dalveren.app.network.request.GetUserBriefInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class UserSyncStore {
    public void a(List<Integer> shopIds, List<Integer> userIds) {
        if (!userIds.isEmpty()) {
            new GetUserBriefInfoRequest().send(userIds, shopIds == null ? new ArrayList<>() : shopIds, false);
        }
    }
}
