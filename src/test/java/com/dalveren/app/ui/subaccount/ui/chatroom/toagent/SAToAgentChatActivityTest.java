/*
 * Robolectric test of the sub-account chat with an agent. A room opened with a ConversationId
 * identity gets a sender for conversation 77 and posts each image URI from a successful
 * request-code-4 result into its content view. A cancelled result posts nothing. A room opened
 * with an OtherUserId identity posts nothing, even on success.
 */
package com.dalveren.app.ui.subaccount.ui.chatroom.toagent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SAToAgentChatActivityTest {

    /**
     * Builds the result intent an image picker hands back, with the URIs under
     * "add_product_image_uri_list".
     */
    private static Intent picked(String... uris) {
        return new Intent().putStringArrayListExtra("add_product_image_uri_list", new ArrayList<>(Arrays.asList(uris)));
    }

    @Test
    public void pickedImagesAreSentOnlyIntoAKnownConversation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SAToAgentChatActivity_.class)
                .putExtra("chatIdentity", new SAToAgentChatIdentity.ConversationId(77L)).putExtra("entryPoint", 3);
        SAToAgentChatActivity_ room = Robolectric.buildActivity(SAToAgentChatActivity_.class, intent).setup().get();
        assertEquals(77L, room.getContentView().getMPresenter().getSender().getConversationId());

        room.onActivityResult(4, Activity.RESULT_CANCELED, picked("content://a"));
        room.onActivityResult(4, Activity.RESULT_OK, picked("content://a", "content://b"));
        assertEquals(2, room.getContentView().getChildCount());
        assertEquals("content://b", ((TextView) room.getContentView().getChildAt(1)).getText().toString());

        // Opened by the agent's user id, the room has no conversation to send into.
        Intent byUser = new Intent(RuntimeEnvironment.getApplication(), SAToAgentChatActivity_.class)
                .putExtra("chatIdentity", new SAToAgentChatIdentity.OtherUserId(5L));
        SAToAgentChatActivity_ other = Robolectric.buildActivity(SAToAgentChatActivity_.class, byUser).setup().get();
        // Same request code and OK result as above, but with no conversation id, so the content
        // view stays empty.
        other.onActivityResult(4, Activity.RESULT_OK, picked("content://a"));
        assertEquals(0, other.getContentView().getChildCount());
    }
}
