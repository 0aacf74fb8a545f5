/*
 * Robolectric test of the sub-account chat with a buyer, opened for conversation 9. The room
 * receives four kinds of result, told apart by request code: image URIs under 4, a plugin's JSON
 * reply under 1021, products in SAChatProductSelection under 900, and an order in
 * SAChatOrderSelection under 7000. Each accepted result adds a text line to the message list in
 * arrival order, and the static selections are emptied once they are sent.
 */
package com.dalveren.app.ui.subaccount.ui.chatroom.tobuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.app.database.orm.bean.DBOrderDetail;
import com.dalveren.app.ui.chat2.send.ChatSendView_;
import com.dalveren.app.ui.subaccount.ui.chatroom.order.SAChatOrderSelection;
import com.dalveren.app.ui.subaccount.ui.chatroom.product.SAChatProductSelection;
import com.dalveren.br.R;
import com.dalveren.navigator.NavigationData;
import com.dalveren.plugins.chatinterface.product.ItemDetailData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SAToBuyerChatActivityTest {

    /**
     * Reads the text of the message row at index; every row here is expected to be a TextView.
     */
    private static String line(LinearLayout messages, int index) {
        return ((TextView) messages.getChildAt(index)).getText().toString();
    }

    @Test
    public void whatPagesHandBackIsSentIntoTheBuyerChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SAToBuyerChatActivity_.class)
                .putExtra("chatIdentity", new SAToBuyerChatIdentity.ConversationId(9L));
        SAToBuyerChatActivity_ room = Robolectric.buildActivity(SAToBuyerChatActivity_.class, intent).setup().get();
        LinearLayout messages = room.getContentView().getMessages();

        // Request code 4 carries image URIs under the same key the agent room uses.
        room.onActivityResult(4, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("add_product_image_uri_list", new ArrayList<>(Collections.singletonList("content://p"))));
        // A plugin's reply with a non-zero code sends nothing; code 0 sends its items.
        room.onActivityResult(1021, Activity.RESULT_OK, new Intent()
                .putExtra("PUSH_DATA_KEY", "{\"code\":1,\"data\":{\"items\":[{\"itemName\":\"Pen\"}]}}"));
        room.onActivityResult(1021, Activity.RESULT_OK, new Intent()
                .putExtra("PUSH_DATA_KEY", "{\"code\":0,\"data\":{\"items\":[{\"itemName\":\"Mug\"}]}}"));
        // The products are read from this static map when code 900 arrives with a null intent, so
        // the map must be filled before that result.
        SAChatProductSelection.getSelectedProducts().put(1L,
                NavigationData.GSON.fromJson("{\"itemName\":\"Cup\"}", ItemDetailData.class));
        room.onActivityResult(900, Activity.RESULT_OK, null);
        DBOrderDetail order = new DBOrderDetail();
        order.setOrderId(555L);
        // The pending order is likewise held statically and read when code 7000 arrives.
        SAChatOrderSelection.setPendingOrderDetail(order);
        room.onActivityResult(7000, Activity.RESULT_OK, null);

        // Four lines: the image URI, then only "Mug" from the two plugin replies, then the
        // selected product, then order id 555.
        assertEquals(4, messages.getChildCount());
        assertEquals("content://p", line(messages, 0));
        assertEquals("Mug", line(messages, 1));
        assertEquals("Cup", line(messages, 2));
        assertEquals("555", line(messages, 3));
        // Sending clears both static selections, so a later result cannot send them again.
        assertTrue(SAChatProductSelection.getSelectedProducts().isEmpty());
        assertNull(SAChatOrderSelection.getPendingOrderDetail());
        ChatSendView_ sendView = room.findViewById(R.id.chatSendView);
        // After these sends, the send view's panel is hidden.
        assertEquals(View.GONE, sendView.getPanel().getVisibility());
    }
}
