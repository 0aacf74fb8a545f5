/*
 * Tests the chat media browser screen's start-up and its saved state. Given a BrowserData extra,
 * the screen opens on that message, hides its action bar and shows the page view. The mute flag
 * and the older limit on the presenter's data source survive a save and a rebuild from the saved
 * bundle. Without the extra, the screen is already finishing after create().
 */
package com.dalveren.app.ui.chat2.mediabrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatMediaBrowserActivityTest {
    @Test
    public void opensOnItsMessageAndKeepsThePagingStateAcrossRecreation() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ChatMediaBrowserActivity_.class)
                .putExtra("browser_data", new ChatMediaBrowserActivity.BrowserData(11L, 22L, "req"));
        ActivityController<ChatMediaBrowserActivity_> controller =
                Robolectric.buildActivity(ChatMediaBrowserActivity_.class, intent).setup();
        ChatMediaBrowserActivity_ activity = controller.get();

        assertEquals(22L, activity.getBrowserData().getMsgId());
        assertEquals(View.GONE, activity.getActionBarView().getVisibility());
        assertTrue(activity.view.findViewById(R.id.browser) instanceof ChatMediaBrowserPageView);

        // Both values are set on the live data source after setup, so only the saved bundle can
        // carry them into the new instance.
        activity.view.getPresenter().getDataSource().setVideoMuted(true);
        activity.view.getPresenter().getDataSource().setOlderLimit(30);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Recreation is modelled by building a fresh controller with the same intent and passing
        // the saved bundle to setup(saved).
        ChatMediaBrowserActivity_ recreated =
                Robolectric.buildActivity(ChatMediaBrowserActivity_.class, intent).setup(saved).get();
        assertTrue(recreated.view.getPresenter().getDataSource().getVideoMuted());
        assertEquals(30, recreated.view.getPresenter().getDataSource().getOlderLimit());
    }

    @Test
    public void withoutBrowserDataTheScreenFinishesAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMediaBrowserActivity_.class);
        ActivityController<ChatMediaBrowserActivity_> controller =
                Robolectric.buildActivity(ChatMediaBrowserActivity_.class, intent).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
