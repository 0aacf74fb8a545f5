package com.dalveren.app.ui.notification.actionbox2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.app.data.store.noti.NotificationStore;
import com.dalveren.app.ui.home.HomeComponent;
import com.dalveren.app.util.PresenterProvider;
import com.dalveren.br.R;

/**
 * The page of one action type's notification folder: it shows how many of the folder's
 * notifications are new, from the notification store of its screen's component.
 */
public class ActionBox2Page extends LinearLayout {
    public final int actionType;
    private final NotificationStore store;
    private TextView unreadView;

    public ActionBox2Page(Context context, int actionType) {
        super(context);
        this.actionType = actionType;
        this.store = ((HomeComponent) ((PresenterProvider) context).getPresenter()).notificationStore();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        unreadView = new TextView(getContext());
        unreadView.setId(R.id.action_box_unread);
        addView(unreadView);
        refresh();
    }

    public void refresh() {
        long unread = store.getUnreadCount(actionType);
        unreadView.setText(unread > 0
                ? getResources().getString(R.string.noti_unread_count, unread)
                : getResources().getString(R.string.noti_no_new));
    }

    /** The folder has been seen: its notifications are no longer new. */
    public void markRead() {
        store.markRead(actionType);
    }
}
