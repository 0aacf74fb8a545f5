package com.dalveren.sz.mediasdk.ui.uti;

import android.content.Context;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The export of a preview's selection: the low resolution helper's run over {@link #mediaList}, of
 * which {@code needCompress} media must be compressed first.
 */
public class ExportTask extends LowResolutionHelper {
    public List<SSZLocalMedia> mediaList = new ArrayList<>();

    public ExportTask(Context context, int needCompress, String jobId) {
        super(context, needCompress, jobId, true, true, null, false);
    }
}
