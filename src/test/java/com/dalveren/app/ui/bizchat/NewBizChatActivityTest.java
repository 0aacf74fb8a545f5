/*
 * Follows the navigation into the biz chat screen and from its rules notice out to a web page. The
 * chat list activity opens the chat through AppNavigator, and the captured intent then starts the
 * chat activity. A click on the notice starts the simple web page activity with a JSON data extra.
 * That extra holds the page's url and a nested navbar JSON string.
 */
package com.dalveren.app.ui.bizchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.app.ui.chat2.ChatListActivity_;
import com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_;
import com.dalveren.app.util.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewBizChatActivityTest {

    @Test
    public void opensTheBizChatAndItsCommunityRulesPage() {
        ChatListActivity_ list = Robolectric.buildActivity(ChatListActivity_.class).setup().get();
        // openBizChat only starts an activity, so the intent is taken from the shadow to start the
        // chat with exactly the extras it will read.
        new AppNavigator(list).openBizChat(1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        NewBizChatActivity chat = Robolectric.buildActivity(NewBizChatActivity.class, intent).setup().get();
        assertEquals(1, chat.getBizId());

        // Outside VN the food chat has no buttons; the rules notice opens the region's page.
        ViewGroup page = (ViewGroup) chat.getContentView();
        assertEquals(0, ((ViewGroup) page.getChildAt(0)).getChildCount());
        page.getChildAt(1).performClick();
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(SimpleWebPageActivity_.class.getName(), web.getComponent().getClassName());
        // The data extra is a JSON object string, and navbar inside it is a JSON string of its
        // own, so the title needs a second parse.
        JsonObject data = JsonParser.parseString(web.getStringExtra("data")).getAsJsonObject();
        assertEquals("https://seller.marketplace.example/edu/article/16503", data.get("url").getAsString());
        assertEquals("Community rules",
                JsonParser.parseString(data.get("navbar").getAsString()).getAsJsonObject().get("title").getAsString());
    }
}
