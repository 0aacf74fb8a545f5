/*
 * Robolectric test of the mini business chat screen, opened with biz id 7 and conversation id 42.
 * It checks that the activity reads both ids from the extras and that the page's second child is
 * the chat view with layout weight 1. It also checks that the username shows "@" plus the
 * placeholder string. Tapping the unread label leaves the activity open, while back finishes it.
 */
package com.dalveren.chat.sdk.ui.chatroom.minichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniBizChatActivityTest {

    @Test
    public void showsTheChatOfTheExtrasUnderItsHeaderAndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniBizChatActivity.class)
                .putExtra("EXTRA_BIZ_ID", 7)
                .putExtra("EXTRA_CONV_ID", 42L);
        MiniBizChatActivity activity = Robolectric.buildActivity(MiniBizChatActivity.class, intent).setup().get();
        assertEquals(7, activity.getBizId());
        assertEquals(42L, activity.getConvId());

        // The chat view took the stub's place in the page and fills the height under the separator.
        ViewGroup page = (ViewGroup) activity.getContentView();
        // The chat view is expected at index 1 of the page, after its first child.
        MiniBizChatView chat = (MiniBizChatView) page.getChildAt(1);
        assertEquals(1f, ((android.widget.LinearLayout.LayoutParams) chat.getLayoutParams()).weight, 0f);
        assertEquals("@" + activity.getString(R.string.chat_sdk_user_name_placeholder),
                ((TextView) chat.findViewById(R.id.tv_username)).getText().toString());

        // The unread label is clickable, but the screen must stay open until back is pressed.
        chat.findViewById(R.id.tv_unread).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
