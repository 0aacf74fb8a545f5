/*
 * Pages fragments over a list of arbitrary items. setData copies the given items into dataList and
 * has the pager rebuild; getItem asks the subclass's getRealItem for the fragment of the item at
 * that index. Only the page shown is resumed.
 */
package com.dalveren.sz.mediasdk.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A pager of one fragment an item of its data list; a subclass makes the fragment of an item. */
public abstract class DataFragmentPagerAdapter extends FragmentPagerAdapter {
    public final List<Object> dataList = new ArrayList<>();

    public DataFragmentPagerAdapter(@NonNull FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Copies the elements into its own list, so the caller's later changes to its list don't reach
     * the pager; null empties it.
     */
    public void setData(List<?> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public abstract Fragment getRealItem(Object item, int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The subclass gets both the item and its index.
        return getRealItem(dataList.get(position), position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
