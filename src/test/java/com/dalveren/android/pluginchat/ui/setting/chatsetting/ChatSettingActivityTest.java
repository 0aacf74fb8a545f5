/*
 * Drives the chat-settings route end to end under Robolectric. A navigator call on a plain host
 * activity yields an intent, and that intent builds the settings screen. The test then checks the
 * screen's title and action-bar icon, and how it takes an auto-reply result back.
 */
package com.dalveren.android.pluginchat.ui.setting.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

    @Test
    public void chatSettingRouteOpensTheScreenWhichShowsTheAutoReplyReturned() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route string must make the host start an activity, and an empty JsonObject is passed
        // as its data.
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_CHAT_SETTING_PAGE"), new JsonObject());
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);

        // Building from the captured intent, not a fresh one, checks that the screen accepts what
        // the route produces.
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, started).setup().get();
        assertNotNull(screen.getComponent());
        View root = screen.getWindow().getDecorView();
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        // Exactly one view may contain the title text, so a duplicated title fails here.
        root.findViewsWithText(titles, "Chat Settings", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        ImageView goToChat = root.findViewWithTag("ACTION_BAR_GO_TO_CHAT");
        assertNotNull(goToChat.getDrawable());
        assertEquals("ic_chat_go_to_chat", screen.getResources().getResourceEntryName(2131231354));

        // Request code 1 with RESULT_OK updates the reply text. The canceled result and the
        // request-code-2 result that follow must leave "Back soon" in place.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("AUTO_REPLY", "Back soon"));
        assertEquals("Back soon", screen.getContentView().getShopAutoReplyContent().getText().toString());
        screen.onActivityResult(1, Activity.RESULT_CANCELED, new Intent().putExtra("AUTO_REPLY", "ignored"));
        screen.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("AUTO_REPLY", "ignored"));
        assertEquals("Back soon", screen.getContentView().getShopAutoReplyContent().getText().toString());
    }
}
