package com.dalveren.sz.mediasdk.editpage;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickLayerMsg;

import java.util.Map;

/**
 * The panel containers' view of what {@link EditPageManager} keeps per job: the compose entity being
 * edited and the sticker layer's layout.
 */
public final class ComposeEntityStore {
    public static IAFz3z perfEntry;
    private static final ComposeEntityStore INSTANCE = new ComposeEntityStore();

    /** The sticker layer's layout by job id (the same map the edit panel writes). */
    public final Map<String, MediaPickLayerMsg> layerMsgMap = EditPageManager.getInstance().layerMsgMap;

    public static ComposeEntityStore getInstance() {
        return INSTANCE;
    }

    /** The entity of the page that edits one outside of a job's store (the cover page), while it is open. */
    public SSZEditPageComposeEntity composeEntity;

    public int[] getVideoSize(String jobId) {
        return EditPageManager.getInstance().getVideoSize(jobId);
    }

    public SSZEditPageComposeEntity getComposeEntity(String jobId) {
        return EditPageManager.getInstance().getComposeEntity(jobId);
    }
}
