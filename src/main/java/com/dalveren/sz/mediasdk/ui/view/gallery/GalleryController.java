package com.dalveren.sz.mediasdk.ui.view.gallery;

import android.text.TextUtils;
import android.widget.Toast;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.garena.android.appkit.tools.StringTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's selection: a tap on a media that the check listener accepts selects it (in select mode 0
 * it replaces the one selected before, up to one) or deselects a selected one, and tells the select
 * listener. T is the type of the page's bottom bar entries.
 */
public class GalleryController<T> {
    public int selectMode;
    public CheckListener checkListener;
    public SelectListener selectListener;
    public List<SSZLocalMedia> selectedList = new ArrayList<>();
    private PreviewListener previewListener;

    public interface CheckListener {
        boolean check(SSZLocalMedia media);
    }

    public interface SelectListener {
        void onSelect(SSZLocalMedia media, int position, boolean selected);
    }

    public interface PreviewListener {
        void onPreview(SSZLocalMedia media, int position);
    }

    public void setPreviewListener(PreviewListener listener) {
        this.previewListener = listener;
    }

    public boolean isSelected(String path) {
        return getSelectIndex(path) >= 0;
    }

    public int getSelectIndex(String path) {
        for (int i = 0; i < selectedList.size(); i++) {
            if (!TextUtils.isEmpty(path) && path.equals(selectedList.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    public boolean canSelect(SSZLocalMedia media) {
        return selectMode == 0 || getTotalSelectCount() < getMaxSelectNum();
    }

    public int getMaxSelectNum() {
        return selectMode == 0 ? 1 : Integer.MAX_VALUE;
    }

    public int getTotalSelectCount() {
        return selectedList.size();
    }

    public void onMediaClick(SSZLocalMediaFolder folder, List<SSZLocalMedia> list, SSZLocalMedia media, int position) {
        int index = getSelectIndex(media.getPath());
        if (index >= 0) {
            selectedList.remove(index);
            if (selectListener != null) {
                selectListener.onSelect(media, position, false);
            }
            return;
        }
        if (!canSelect(media) || (checkListener != null && !checkListener.check(media))) {
            return;
        }
        if (selectMode == 0) {
            selectedList.clear();
        }
        selectedList.add(media);
        if (selectListener != null) {
            selectListener.onSelect(media, position, true);
        }
    }

    /** Tells that a video's length must lie between the two bounds, in seconds. */
    public void showDurationTip(long minSeconds, long maxSeconds) {
        Toast.makeText(me.lwn.library.globalcontext.a.a(),
                StringTools.getString(R.string.media_sdk_toast_video_duration_range, minSeconds, maxSeconds),
                Toast.LENGTH_SHORT).show();
    }

    public void release() {
        selectedList = new ArrayList<>();
        checkListener = null;
        selectListener = null;
        previewListener = null;
    }
}
