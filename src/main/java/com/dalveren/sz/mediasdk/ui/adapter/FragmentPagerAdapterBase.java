/*
 * Pages fragments over a typed data list that it keeps rather than copies. getItem has the
 * subclass's createFragment make the fragment for the item at an index, and only the page shown is
 * resumed.
 */
package com.dalveren.sz.mediasdk.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** A pager of one fragment an item of its data list, each made by {@link #createFragment}. */
public abstract class FragmentPagerAdapterBase<T> extends FragmentPagerAdapter {
    public ArrayList<T> dataList = new ArrayList<>();

    public FragmentPagerAdapterBase(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setData(ArrayList<T> data) {
        // Keeps the caller's list itself, so the caller's later edits to it show at the next
        // notifyDataSetChanged; null becomes a new empty list.
        dataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public abstract Fragment createFragment(Object data, int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(dataList.get(position), position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
