package com.dalveren.app.ui.notification;

import com.dalveren.app.ui.notification.actionbox.ActionBoxView;
import com.dalveren.app.ui.notification.actionbox2.ActionBox2Page;

/**
 * The newer lifecycle handler of the action box: the page is refreshed when the screen starts, and
 * its folder counts as read as soon as it shows.
 */
public class ActionBoxPresenter2 extends ActionBoxPresenter {
    public ActionBoxPresenter2(ActionBox2Page page, ActionBoxView view) {
        super(page, view);
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onResume() {
        if (page != null) {
            page.markRead();
        }
    }

    @Override
    public void onStop() {
    }
}
