/*
 * Robolectric test of the receiver that updates chat messages by request id. It stores two
 * messages in the store provided by the chat SDK component. It then broadcasts for each stored id,
 * for an unknown id, and once with no "reqID", and drains the main looper. Afterwards r1 has
 * status 2 and r2 still has 3.
 */
package com.dalveren.chat.sdk.data.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.chat.sdk.data.db.entities.BizChatMessageEntity;
import com.dalveren.chat.sdk.data.store.BizChatMessageStore;
import com.dalveren.chat.sdk.di.ChatSdkComponentHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FailedBizChatMessageBroadcastReceiverTest {

    @Test
    public void onlyAMessageStillSendingIsMarkedFailed() {
        Application app = RuntimeEnvironment.getApplication();
        BizChatMessageStore store = ChatSdkComponentHolder.instance.getComponent().getBizChatMessageStoreProvider().get();
        store.update(new BizChatMessageEntity("r1", 0, 1, 2, "hello"));
        store.update(new BizChatMessageEntity("r2", 1, 3, 0, null));

        for (String reqId : new String[] {"r1", "r2", "missing"}) {
            app.sendBroadcast(new Intent(app, FailedBizChatMessageBroadcastReceiver.class).putExtra("reqID", reqId));
        }
        // The broadcasts for "missing" and for no id must pass without error, since the test then
        // reads both stored messages.
        app.sendBroadcast(new Intent(app, FailedBizChatMessageBroadcastReceiver.class));
        // The broadcasts are delivered on the main looper, so the receiver runs only once the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, store.findByReqId("r1").getStatus());
        assertEquals(3, store.findByReqId("r2").getStatus());
    }
}
