// Stand-in: an R8-merged name (no published library holds it), written from its callers: j(params) opens
// the album's full-screen preview (SSZNewMediaPreviewActivity) over the params' media and selection, for
// the request code 100.
package androidx.swiperefreshlayout;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.preview.bean.PreviewLaunchParams;
import com.dalveren.sz.mediasdk.ui.activity.preview.SSZNewMediaPreviewActivity;

import java.io.Serializable;
import java.util.Map;

public final class a {
    private a() {
    }

    public static void j(PreviewLaunchParams params) {
        SSZNewMediaPreviewActivity.Companion.getPreviewMediaList().clear();
        if (params.mediaList != null) {
            SSZNewMediaPreviewActivity.Companion.getPreviewMediaList().addAll(params.mediaList);
        }
        SSZNewMediaPreviewActivity.Companion.getSelectedMediaList().clear();
        if (params.selectedList != null) {
            SSZNewMediaPreviewActivity.Companion.getSelectedMediaList().addAll(params.selectedList);
        }
        Intent intent = new Intent(params.context, SSZNewMediaPreviewActivity.class);
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(params.jobId);
        if (job != null) {
            intent.putExtra("config", job.getGlobalConfig());
        }
        intent.putExtra("position", params.position);
        for (Map.Entry<String, Object> entry : params.extras.entrySet()) {
            if (entry.getValue() instanceof Serializable) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        int requestCode = params.requestCode < 0 ? 100 : params.requestCode;
        if (params.context instanceof Activity) {
            ((Activity) params.context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            params.context.startActivity(intent);
        }
    }
}
