/*
 * Walks from a biz chat opened from a push notification back to the chat list and into a room.
 * Conversations are seeded as JSON strings in the chat_store preferences. Back on the chat starts
 * the list, and the list's adapter shows one line per stored conversation. Clicking a line starts
 * the chat activity with that conversation's id.
 */
package com.dalveren.app.ui.chat2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveren.app.ui.bizchat.NewBizChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

    @Test
    public void theBizChatGoesBackToTheListOfTheStoredConversationsEachOpeningItsChatRoom() {
        Application app = RuntimeEnvironment.getApplication();
        // Each chat_ entry holds one conversation as JSON, and only the first carries isUnreplied,
        // which adds the suffix to its line; commit() writes the store before any activity reads
        // it.
        app.getSharedPreferences("chat_store", 0).edit()
                .putString("chat_7", "{\"convId\":70,\"userId\":7,\"isUnreplied\":true}")
                .putString("chat_8", "{\"convId\":80,\"userId\":8}")
                .commit();
        // A food chat opened from a push notification leaves to the chat list on back.
        Intent push = new Intent(app, NewBizChatActivity.class)
                .putExtra(NewBizChatActivity.EXTRA_BIZ_ID, 1).putExtra(NewBizChatActivity.EXTRA_FROM_PN, true);
        NewBizChatActivity chat = Robolectric.buildActivity(NewBizChatActivity.class, push).setup().get();
        chat.onBackPressed();
        Intent back = shadowOf(app).getNextStartedActivity();
        // Started intents are read from the application shadow in order, and any not aimed at the
        // chat list are skipped.
        while (back != null && !ChatListActivity_.class.getName().equals(back.getComponent().getClassName())) {
            back = shadowOf(app).getNextStartedActivity();
        }

        ChatListActivity_ list = Robolectric.buildActivity(ChatListActivity_.class, back).setup().get();
        ListView conversations = list.findViewById(com.dalveren.br.R.id.chat_list);
        // populateItems lays out the rows so the ListView can be read and clicked by position.
        shadowOf(conversations).populateItems();
        // Two stored entries give two rows, with user 7's at position 0 and user 8's at position
        // 1.
        assertEquals(2, conversations.getAdapter().getCount());
        assertEquals("Chat with user 7 (unreplied)", conversations.getAdapter().getItem(0));
        assertEquals("Chat with user 8", conversations.getAdapter().getItem(1));

        // Clicking position 1 picks user 8's row, so the room intent carries convId 80 as a long
        // extra; the 0 is only the fallback if the extra is missing.
        shadowOf(conversations).performItemClick(1);
        Intent room = shadowOf(list).getNextStartedActivity();
        assertEquals(NewBizChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(80L, room.getLongExtra(NewBizChatActivity.EXTRA_CONV_ID, 0));
    }
}
