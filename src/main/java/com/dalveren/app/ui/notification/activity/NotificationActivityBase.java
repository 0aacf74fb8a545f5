/*
 * Shows one row per action type in the notification store, with its folder title and new count,
 * and opens that folder in the action box when a row is tapped. onCreate sets up the list, its
 * empty view and the tap handler once. Each onResume reloads the types from the store and rebuilds
 * the rows, so the counts are fresh whenever the screen returns.
 */
package com.dalveren.app.ui.notification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.noti.NotificationStore;
import com.dalveren.app.ui.notification.actionbox.ActionBoxActivity_;
import com.dalveren.app.ui.notification.actionbox2.notifolder.NotiFolder;
import com.dalveren.app.ui.notification.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.br.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification activity list: one row per notification folder (action type) in the
 * notification store, with its new count; a row opens that folder in the action box.
 */
public class NotificationActivityBase extends AppCompatActivity {
    protected NotificationStore notificationStore;
    private final List<Integer> actionTypes = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_list);
        notificationStore = new NotificationStore(ShopeeApplication.get(this));
        ListView list = findViewById(R.id.notification_activity_list);
        list.setEmptyView(findViewById(R.id.notification_activity_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The tapped position indexes actionTypes, which lines up with the adapter's rows because
        // onResume fills both in the same order.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ActionBoxActivity_.class).putExtra("actionType", actionTypes.get(position))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that returning to the screen doesn't append the types a second time.
        actionTypes.clear();
        actionTypes.addAll(notificationStore.getActionTypes());
        List<String> rows = new ArrayList<>();
        for (int actionType : actionTypes) {
            NotiFolder folder = NotiFolderRegistry.INSTANCE.getFolder(actionType);
            // A type that is absent from the registry gets the generic notifications title
            // instead, so it still gets a row.
            String title = getString(folder != null ? folder.getTitleRes() : R.string.sp_notifications);
            rows.add(getString(R.string.noti_activity_row, title, notificationStore.getUnreadCount(actionType)));
        }
        adapter.clear();
        adapter.addAll(rows);
    }
}
