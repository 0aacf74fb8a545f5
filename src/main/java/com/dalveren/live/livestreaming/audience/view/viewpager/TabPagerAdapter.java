/*
 * Serves a fixed list of prebuilt views as pages, keyed by the view itself, with optional titles.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The full-screen room's tabs: one view each, under its title. */
public class TabPagerAdapter extends PagerAdapter {
    public final List<String> titles;
    public final List<View> views;

    public TabPagerAdapter(List<String> titles, List<View> views) {
        this.titles = titles;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so a page matches only its own
        // view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view is added only when it has no parent, so a view that is still attached is not
        // added a second time.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view leaves the container but stays in the list, ready to be added again.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There can be fewer titles than views: with 2 titles and 3 views, position 2 gets an
        // empty title.
        return position < titles.size() ? titles.get(position) : "";
    }
}
