package com.dalveren.chat.sdk.ui.chatroom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.chat.sdk.domain.model.ChatMessage2;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTimeAndStatusViewTest {

    @Test
    public void showsTheTimeAndTheIconOfEachSendStatus() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ChatTimeAndStatusView view = new ChatTimeAndStatusView(RuntimeEnvironment.getApplication(), null);
        TextView time = view.findViewById(R.id.chat_time);
        ImageView sent = view.findViewById(R.id.icon_sent);
        ImageView sending = view.findViewById(R.id.icon_sending);

        view.updateStatus(new ChatMessage2(true, 47100, 1, false));
        assertEquals("13:05", time.getText().toString());
        assertEquals(View.GONE, sent.getVisibility());
        assertEquals(View.GONE, sending.getVisibility());

        view.updateStatus(new ChatMessage2(false, 47100, 5, false));
        assertEquals(View.GONE, sent.getVisibility());
        assertEquals(View.VISIBLE, sending.getVisibility());
        assertNotNull(sending.getAnimation());

        view.updateStatus(new ChatMessage2(false, 47100, 0, true));
        assertEquals(View.INVISIBLE, sent.getVisibility());
        assertEquals(null, sending.getAnimation());

        view.updateStatus(new ChatMessage2(false, 47100, 3, false));
        assertEquals("", time.getText().toString());

        // The icons the code names by number are the user's own sent and sending icons.
        view.applyTheme(true);
        assertEquals(R.drawable.chat_sdk_ic_sent_mine, shadowOf(sent.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.chat_sdk_ic_sending_mine, shadowOf(sending.getDrawable()).getCreatedFromResId());
    }
}
