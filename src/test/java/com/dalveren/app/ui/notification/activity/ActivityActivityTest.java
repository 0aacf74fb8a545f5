/*
 * Robolectric test of the notification folder list. It seeds 2 unread for action type 9 and opens
 * the list screen. It checks that the list has one row labelled with that count, then taps the row
 * and checks that an ActionBoxActivity_ is started for type 9.
 */
package com.dalveren.app.ui.notification.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.noti.NotificationStore;
import com.dalveren.app.ui.notification.actionbox.ActionBoxActivity_;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityActivityTest {
    @Test
    public void listsTheFoldersAndOpensTheTappedOne() {
        Context context = RuntimeEnvironment.getApplication();
        new NotificationStore(ShopeeApplication.get(context)).setUnreadCount(9, 2);
        ActivityActivity_ activity = Robolectric.buildActivity(ActivityActivity_.class,
                new Intent(context, ActivityActivity_.class)).setup().get();

        ListView list = activity.findViewById(R.id.notification_activity_list);
        // populateItems lays out the adapter's rows as child views, so getChildAt(0) returns the
        // first row.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Notifications: 2 new", ((TextView) list.getChildAt(0)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionBoxActivity_.class.getName(), opened.getComponent().getClassName());
        // The default of 0 means a missing extra fails the check rather than matching 9.
        assertEquals(9, opened.getIntExtra("actionType", 0));
    }
}
