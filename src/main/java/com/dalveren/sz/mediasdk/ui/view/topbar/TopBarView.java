package com.dalveren.sz.mediasdk.ui.view.topbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;

/**
 * The take page album's top bar ({@link TopBar}): the folder title (the job's folder name, else
 * "All") whose tap, like the arrow's, goes to the callback; no next button.
 */
public class TopBarView extends TopBar {
    private TopBarCallback callback;

    public TopBarView(Context context) {
        super(context);
        View.OnClickListener listener = v -> {
            if (callback != null && albumTitleTv.isEnabled()) {
                callback.onLibraryClick();
            }
        };
        albumTitleTv.setOnClickListener(listener);
        arrowTv.setOnClickListener(listener);
    }

    public void init(SSZMediaGlobalConfig config, int mediaType, boolean oneClipAlbum, boolean multiPhotoMode) {
        String folderName = config == null ? null : config.getAlbumConfig().getAlbumFolderName();
        setDefaultTitle(TextUtils.isEmpty(folderName) ? view.getContext().getString(R.string.media_sdk_title_all)
                : folderName);
        setMultiMode(false);
    }

    public void setMediaPickTopBarCallback(TopBarCallback callback) {
        this.callback = callback;
    }

    public TextView getTitleTv() {
        return albumTitleTv;
    }
}
