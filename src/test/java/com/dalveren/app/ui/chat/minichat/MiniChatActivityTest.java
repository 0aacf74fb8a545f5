/*
 * Checks that the mini chat screen reads the recipient's id and user data from its launch extras
 * into fields. It fills the username view and hides the display-name view. Through setIntent it
 * takes a new id while keeping the user data it opened with. It finishes when the close view is
 * clicked.
 */
package com.dalveren.app.ui.chat.minichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniChatActivityTest {

    @Test
    public void miniChatShowsTheUserFromItsExtrasAndClosesOnClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniChatActivity_.class)
                .putExtra("toUserId", 42L).putExtra("toUserData", new UserData("alice", "123"));
        MiniChatActivity_ chat = Robolectric.buildActivity(MiniChatActivity_.class, intent).setup().get();
        // setup() has run the full start-up, so the extras are already in the fields here.
        assertEquals(42L, chat.toUserId);
        TextView username = chat.findViewById(R.id.tv_username);
        assertEquals("alice", username.getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.tv_display_name).getVisibility());

        // A later intent without the user keeps the one the window opened with.
        chat.setIntent(new Intent().putExtra("toUserId", 7L));
        // Calling setIntent alone is enough for toUserId to take the new intent's value.
        assertEquals(7L, chat.toUserId);
        // The new intent has no toUserData extra, yet the field still holds the launch user
        // instead of turning null.
        assertEquals("alice", chat.toUserData.username);

        chat.findViewById(R.id.tv_close).performClick();
        assertTrue(chat.isFinishing());
    }
}
