/*
 * Robolectric tests of the action box screen, opened through its generated subclass
 * ActionBoxActivity_ with either an "actionType" or a "pageId" extra. The first test seeds an
 * unread count in a NotificationStore before launch, then checks which fields the activity set up
 * and which labels it shows. It then drives the activity through pause and stop and reads the
 * count back from the same store. The second test checks the page label and the result intent
 * handed back.
 */
package com.dalveren.app.ui.notification.actionbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.noti.NotificationStore;
import com.dalveren.app.ui.notification.ActionBoxPresenter;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActionBoxActivityTest {
    /**
     * Runs setup, which takes the activity to the resumed state, and returns the controller so a
     * test can keep driving the lifecycle.
     */
    private static ActivityController<ActionBoxActivity_> open(Intent intent) {
        return Robolectric.buildActivity(ActionBoxActivity_.class, intent).setup();
    }

    @Test
    public void actionTypeOpensItsFolderWhichIsReadOnLeaving() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationStore store = new NotificationStore(ShopeeApplication.get(context));
        // Type 7 gets 3 unread, which the screen renders as "3 new notifications".
        store.setUnreadCount(7, 3);
        ActivityController<ActionBoxActivity_> controller =
                open(new Intent(context, ActionBoxActivity_.class).putExtra("actionType", 7));
        ActionBoxActivity_ activity = controller.get();

        assertEquals(7, activity.actionBox2Page.actionType);
        assertNull(activity.actionBoxView);
        assertTrue(activity.lifecycleListener instanceof ActionBoxPresenter);
        assertEquals("3 new notifications", ((TextView) activity.findViewById(R.id.action_box_unread)).getText().toString());
        assertEquals("Notifications", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());

        // Leaving the screen is what clears the count: after pause and stop, type 7 reads 0
        // unread.
        controller.pause().stop();
        assertEquals(0L, store.getUnreadCount(7));
    }

    @Test
    public void pageIdOpensThePageAndIsHandedBack() {
        Context context = RuntimeEnvironment.getApplication();
        ActionBoxActivity_ activity =
                open(new Intent(context, ActionBoxActivity_.class).putExtra("pageId", "orders/shipping")).get();

        // With only a page id, no actionBox2Page is created. The label shows the id with spaces
        // around its slash, while the result intent carries the raw id under
        // "ActionBoxActivity_PAGE_ID".
        assertNull(activity.actionBox2Page);
        assertEquals("orders / shipping", ((TextView) activity.findViewById(R.id.action_box_page_label)).getText().toString());
        assertEquals("orders/shipping", org.robolectric.Shadows.shadowOf(activity).getResultIntent()
                .getStringExtra("ActionBoxActivity_PAGE_ID"));
    }
}
