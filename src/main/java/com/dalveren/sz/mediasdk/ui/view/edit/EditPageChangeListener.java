package com.dalveren.sz.mediasdk.ui.view.edit;

import androidx.viewpager.widget.ViewPager;

/**
 * The edit view's pager turned to another media: the page left holds still, the manager shows the
 * new one and the edit view hears its position.
 */
public class EditPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final EditPageManager manager;
    private final EditPageManager.PositionChangeListener listener;

    public EditPageChangeListener(EditPageManager manager, EditPageManager.PositionChangeListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        EditPageItem previous = manager.pageAdapter.getPage(manager.currentPosition);
        if (previous != null && manager.currentPosition != position) {
            previous.pausePlayer();
        }
        manager.currentPosition = position;
        listener.onChanged(position);
    }
}
