/*
 * Gives the cube pager its fragments from the scroll controller's page source and records which
 * positions hold a live page, so the controller can fetch them. Only the current fragment is
 * resumed, and every data change rebuilds all pages.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** Makes the cube pager's pages from its controller's page source and keeps the live ones. */
public class CubePagerAdapter extends FragmentStatePagerAdapter {

    public final PageScrollController pageState;
    private final SparseArray<PageItem> pages = new SparseArray<>();

    public CubePagerAdapter(FragmentManager fragmentManager, PageScrollController pageState) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageState = pageState;
        pageState.adapter = this;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The page source must return Fragment instances, since the result is cast.
        return (Fragment) pageState.source.createPage(position);
    }

    @Override
    public int getCount() {
        return pageState.source.getCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof PageItem) {
            // Recorded after super, which can return a fragment that already exists for that
            // position.
            pages.put(position, (PageItem) item);
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so the pages match the list after it changes.
        return POSITION_NONE;
    }

    public PageItem getPage(int position) {
        // Null for a position with no instantiated page.
        return pages.get(position);
    }
}
