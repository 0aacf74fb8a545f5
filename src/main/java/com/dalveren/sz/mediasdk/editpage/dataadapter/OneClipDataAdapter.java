/*
 * Exposes a one-clip template's params to the edit page. Retake paths are read from the selected
 * media list, in its order. setResourcePath writes into that same list, so the params returned as
 * source data carry each replaced path.
 */
package com.dalveren.sz.mediasdk.editpage.dataadapter;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-clip template's model: the files of the medias chosen for it, from the template preview.
 */
public class OneClipDataAdapter extends EditPageDataAdapter {
    private final SSZTemplateOneClipParams params;

    public OneClipDataAdapter(SSZTemplateOneClipParams params) {
        this.params = params;
    }

    @Override
    public String getFromSource() {
        return "media_template_preview";
    }

    @Override
    public List<String> getRetakeFilePaths() {
        List<String> paths = new ArrayList<>();
        for (SSZLocalMedia media : params.getSelectedMediaList()) {
            paths.add(media.getPath());
        }
        return paths;
    }

    @Override
    public void setResourcePath(int index, String path) {
        // The index follows the order getRetakeFilePaths gives; an index outside the list throws.
        params.getSelectedMediaList().get(index).setPath(path);
    }

    @Override
    public Object getSourceData() {
        return params;
    }
}
