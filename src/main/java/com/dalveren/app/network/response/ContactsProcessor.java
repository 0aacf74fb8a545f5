/*
 * Processes the contacts response for command 111. onResponse decodes a ResponseGetContacts with
 * ProtocolRegistry.WIRE, reports its request id and hands the response to the ContactsHandler
 * taken from the application component; parse does the same decoding for lookup by command id.
 * ContactsHandler first checks errcode and finds the originating GetContactsRequest in
 * RequestRegistry. It then converts each ContactBrief into a DBContactInfo, syncs user ids from
 * the list of matched users, saves the results to its stores and posts
 * RESPONSE_LOCAL_CONTACT_SUCCESS with the request id and the total count.
 */
package com.dalveren.app.network.response;

import android.util.Pair;

import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.database.orm.bean.DBContactInfo;
import com.dalveren.app.database.orm.bean.DBShopeeContact;
import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.protocol.ResponseParser;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.ContactBrief;
import com.dalveren.protocol.action.ContactShopeeUser;
import com.dalveren.protocol.action.ResponseGetContacts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Because it implements ResponseParser, registerListeners also stores it under command 111 for
 * getHandler.
 */
public class ContactsProcessor extends BaseProcessor implements ResponseParser<ResponseGetContacts> {

    @Override
    public void onResponse(byte[] data, int size) throws IOException {
        // Only the first size bytes are decoded; any bytes past size are ignored.
        ResponseGetContacts fullResponse = ProtocolRegistry.WIRE.parseFrom(data, 0, size, ResponseGetContacts.class);
        onResponseReceived(fullResponse.requestid);
        getHandler().handle(fullResponse);
    }

    private ContactsHandler getHandler() {
        return ApplicationHolder.getInstance()
                .getComponent()
                .getContactProcessor();
    }

    @Override
    public void onError(String requestId) {
        // Bypasses ContactsHandler and dispatches directly with EventDispatcher on the network
        // bus, using the local code -100; requestId is not used.
        com.garena.android.appkit.event.EventDispatcher.dispatch("RESPONSE_LOCAL_CONTACT_ERROR", new com.garena.android.appkit.event.EventData(Integer.valueOf(-100)), com.garena.android.appkit.event.EventDispatcher.BusType.NETWORK_BUS);
    }

    @Override
    public Pair<String, ResponseGetContacts> parse(byte[] data) throws IOException {
        // Unlike onResponse, reads the whole array and has no side effects: it reports no request
        // id and calls no handler.
        ResponseGetContacts response = ProtocolRegistry.WIRE.parseFrom(data, 0, data.length, ResponseGetContacts.class);
        return new Pair<>(response.requestid, response);
    }

    @Override
    public int getCmdId() {
        return 111;
    }


    public static class ContactsHandler {

        private final EventBus eventBus;
        private final com.dalveren.app.data.store.ContactStore contactStore;
        private final com.dalveren.app.data.store.ShopeeContactStore shopeeContactStore;
        private final com.dalveren.app.data.store.ShopeeUserStore shopeeUserStore;
        private final com.dalveren.app.f.c.UserSyncStore userSyncStore;

        public ContactsHandler(EventBus eventBus,
                               com.dalveren.app.data.store.ContactStore contactStore,
                               com.dalveren.app.data.store.ShopeeContactStore shopeeContactStore,
                               com.dalveren.app.data.store.ShopeeUserStore shopeeUserStore,
                               com.dalveren.app.f.c.UserSyncStore userSyncStore) {
            this.eventBus = eventBus;
            this.contactStore = contactStore;
            this.shopeeContactStore = shopeeContactStore;
            this.shopeeUserStore = shopeeUserStore;
            this.userSyncStore = userSyncStore;
        }

        private boolean checkResult(ResponseGetContacts fullResponse) {
            // A missing errcode counts as success. A nonzero errcode is posted as
            // RESPONSE_LOCAL_CONTACT_ERROR with the server's code through the injected EventBus.
            if (fullResponse.errcode != null && fullResponse.errcode != 0) {
                eventBus.post("RESPONSE_LOCAL_CONTACT_ERROR", new com.garena.android.appkit.event.EventData(fullResponse.errcode));
                return false;
            }

            return true;
        }

        public void handle(ResponseGetContacts fullResponse) {
            if (!checkResult(fullResponse)) {
                return;
            }

            List<DBContactInfo> dbContactInfos = new ArrayList<>();

            // The cast assumes the stored request is a GetContactsRequest.
            com.dalveren.app.network.request.GetContactsRequest request = (com.dalveren.app.network.request.GetContactsRequest)
                    RequestRegistry.getInstance().getRequest(fullResponse.requestid);

            // With no request registered for the id, the response is dropped after the error
            // check: nothing is stored and no event is posted.
            if (request == null) {
                return;
            }

            // contactStore.c is called with request.c() only when request.d() is 0, and it runs
            // before the new contacts are saved.
            if (request.d() == 0) {
                contactStore.c(request.c());
            }

            // Null contacts are treated as an empty list. Status 2 is set on each info before ProtoConverter.convert
            // copies in the brief.
            List<ContactBrief> contacts = fullResponse.contacts == null ? new ArrayList<>() : fullResponse.contacts;
            for (ContactBrief contactBrief : contacts) {
                DBContactInfo info = new DBContactInfo();
                info.setStatus(2);
                com.dalveren.app.proto.convert.ProtoConverter.convert(contactBrief, info, request.c());
                dbContactInfos.add(info);
            }

            // handle shopee user list
            List<ContactShopeeUser> shopeeContacts = fullResponse.shopee_contacts;
            // The user-id sync and the b call on the matched-user store run only for a non-empty
            // list, and the sync runs first.
            if (!com.dalveren.app.util.CollectionUtils.isEmpty(shopeeContacts)) {
                syncShopeeUsers(shopeeContacts);
                shopeeContactStore.b(shopeeContacts);
            }

            // Runs on every successful response, even with empty lists. last_sync_contact_time
            // must be present, or intValue() throws NullPointerException.
            shopeeContactStore.a(fullResponse.last_sync_contact_time.intValue());

            // Receives the converted list even when it is empty, after the sync time has been
            // stored.
            contactStore.a(dbContactInfos);

            // Without total_count the data is still stored, but no success event is posted.
            if (fullResponse.total_count != null) {
                eventBus.post("RESPONSE_LOCAL_CONTACT_SUCCESS",
                        new com.dalveren.app.ui.follow.following.ContactsLoadedEvent(fullResponse.requestid, fullResponse.total_count.intValue()));
            }

        }

        /**
         * Splits entries into server user ids and locally known ids. Example: userids 7, 0 and
         * null give userIds [7]. The 0 entry adds its local contact's getUserId() if the lookup by
         * account finds one, and the null entry is skipped.
         */
        private void syncShopeeUsers(List<ContactShopeeUser> shopeeContacts) {
            List<Integer> userIds = new ArrayList<>();
            List<Integer> contactLocalIds = new ArrayList<>();
            for (ContactShopeeUser contactShopeeUser : shopeeContacts) {
                if (contactShopeeUser.userid == null) {
                    continue;
                }
                if (contactShopeeUser.userid == 0) {
                    DBShopeeContact contact = shopeeContactStore.a(contactShopeeUser.account);
                    if (contact != null) {
                        contactLocalIds.add(contact.getUserId());
                    }
                } else {
                    userIds.add(contactShopeeUser.userid);
                }
            }

            // Both calls run even when their list is empty, and userSyncStore.a gets null as its
            // first argument.
            userSyncStore.a(null, userIds);
            shopeeUserStore.b(contactLocalIds);


        }
    }
}
