/*
 * Stores the server's list of blocked users and keeps cached user profiles in step with it. The
 * handler parses a ResponseBlockUserList and passes it to CheckUserBlockedProcessor. On a zero
 * errcode the processor converts each entry to a DBBlockUser, using its list position as sort
 * order. It updates the chat-blocked flag on profiles already cached in UserBriefInfoManager,
 * requests the missing profiles in one batch, saves the list and posts
 * CMD_CHECK_USER_BLOCKED_SUCCUSS. Failures post CMD_CHECK_USER_BLOCKED_ERROR with the errcode, or
 * -100 from onError.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.data.store.BlockUserStore;
import com.dalveren.app.data.viewmodel.UserBriefInfo;
import com.dalveren.app.database.orm.bean.chatP2P.DBBlockUser;
import com.dalveren.app.manager.UserBriefInfoManager;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.request.GetUserBriefInfoRequest;
import com.dalveren.app.util.CollectionUtils;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.BlockedUser;
import com.dalveren.protocol.action.ResponseBlockUserList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckUserBlockedResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseBlockUserList res = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseBlockUserList.class);
        onResponseReceived(res.requestid);
        getProcessor().onSuccess(res);
    }

    @Override
    public void onError(String requestId) {
        getProcessor().onError();
    }

    private CheckUserBlockedProcessor getProcessor() {
        return ApplicationHolder.getInstance().getComponent().newCheckUserBlockedProcessor();
    }

    @Override
    public int getCmdId() {
        return 208;
    }

    public static class CheckUserBlockedProcessor {
        private EventBus eventBus;
        private BlockUserStore blockUserStore;

        public CheckUserBlockedProcessor(EventBus eventBus, BlockUserStore blockUserStore) {
            this.eventBus = eventBus;
            this.blockUserStore = blockUserStore;
        }

        public void onSuccess(ResponseBlockUserList res) {
            if (!checkResult(res)) {
                return;
            }
            List<DBBlockUser> list = new ArrayList<>();
            // This keeps the server's order: for three users the sort orders are 0, 1 and 2.
            int order = 0;
            List<Integer> userIds = new ArrayList<>();
            if(!CollectionUtils.isEmpty(res.user)) {
                for (BlockedUser su : res.user) {
                    DBBlockUser item = new DBBlockUser();
                    DBBlockUser.fill(su, item);
                    item.setSortOrder(order);
                    list.add(item);
                    ++order;
                    // Only profiles already cached are updated in place; uncached ones are fetched
                    // below.
                    UserBriefInfo ubi = UserBriefInfoManager.getInstance().getUserBriefInfo(su.userid.longValue());
                    if(ubi == null) {
                        // Example: if two of three users have no cached profile, both ids go into
                        // a single GetUserBriefInfoRequest.
                        userIds.add(su.userid);
                    } else {
                        ubi.setIsChatBlocked(su.blocked);
                    }
                }
            }

            // The request is skipped when every profile was cached, so no empty request is sent.
            if(userIds.size() > 0) {
                new GetUserBriefInfoRequest().send(userIds, new ArrayList<>(), true);
            }

            // The list is saved even when the reply has no users, in which case it is empty.
            blockUserStore.save(list);
            eventBus.post("CMD_CHECK_USER_BLOCKED_SUCCUSS",
                    new EventData());
        }

        private boolean checkResult(ResponseBlockUserList res) {
            if (res.errcode.intValue() == 0) {
                return true;
            }
            eventBus.post("CMD_CHECK_USER_BLOCKED_ERROR",
                    new EventData(
                            res.errcode));
            return false;
        }

        public void onError() {
            eventBus.post("CMD_CHECK_USER_BLOCKED_ERROR",
                    new EventData(
                            Integer.valueOf(-100)));
        }
    }
}
