package com.dalveren.app.ui.notification;

import com.dalveren.app.ui.notification.actionbox.ActionBoxView;
import com.dalveren.app.ui.notification.actionbox2.ActionBox2Page;

/**
 * Follows the action box screen for its page (either one may be null): the page is refreshed
 * each time it shows, and its folder counts as read once the screen stops. A page id names its
 * folder and, after a '/', its tab.
 */
public class ActionBoxPresenter implements PageLifecycleListener {
    protected final ActionBox2Page page;
    protected final ActionBoxView view;

    public ActionBoxPresenter(ActionBox2Page page, ActionBoxView view) {
        this.page = page;
        this.view = view;
    }

    public static String getFolderName(String pageId) {
        int slash = pageId.indexOf('/');
        return slash < 0 ? pageId : pageId.substring(0, slash);
    }

    public static String getTabName(String pageId) {
        int slash = pageId.indexOf('/');
        return slash < 0 ? "" : pageId.substring(slash + 1);
    }

    protected void refresh() {
        if (page != null) {
            page.refresh();
        }
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        refresh();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        if (page != null) {
            page.markRead();
        }
    }
}
