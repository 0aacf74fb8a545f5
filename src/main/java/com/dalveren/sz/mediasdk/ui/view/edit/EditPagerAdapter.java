package com.dalveren.sz.mediasdk.ui.view.edit;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-media edit view's pages, one per media: its video page with the media's entity. A page
 * let go keeps its edit layer in {@link #layerCache}, by position, so its stickers still count.
 */
public class EditPagerAdapter extends FragmentStatePagerAdapter {
    public final SparseArray<EditLayerHolder> layerCache = new SparseArray<>();
    private final SparseArray<EditPageItem> pages = new SparseArray<>();
    private final List<MediaEditBottomBarEntity> data = new ArrayList<>();
    public AdaptRegion adaptRegion;
    /** The edit view's session, which the pages' sticker-duration results carry. */
    public String sessionId;

    public EditPagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setData(List<MediaEditBottomBarEntity> medias) {
        data.clear();
        if (medias != null) {
            data.addAll(medias);
        }
        notifyDataSetChanged();
    }

    public MediaEditBottomBarEntity getEntity(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** The page at position while the pager holds it, else null. */
    public EditPageItem getPage(int position) {
        return pages.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        SSZMediaVideoEditFragment page = new SSZMediaVideoEditFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(EditPageItem.KEY_MEDIA_ENTITY, data.get(position));
        page.setArguments(arguments);
        return page;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        EditPageItem page = (EditPageItem) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        EditPageItem page = pages.get(position);
        if (page != null && page.editLayer != null) {
            EditLayerHolder holder = new EditLayerHolder();
            holder.editLayer = page.editLayer;
            layerCache.put(position, holder);
        }
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
