/*
 * Drives the template preview's progress dialog through preprocessing. onStart creates the dialog
 * once and reuses it. onSuccess dismisses it and opens the SSP preview, and onFail dismisses it
 * and shows the file-error toast. The filled slots passed to onSuccess are not read here. The
 * field is protected, so subclasses reach the same activity.
 */
package com.dalveren.sz.mediasdk.ui.activity.preview;

import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity;
import com.dalveren.sz.mediasdk.template.TemplatePreprocessor;
import com.dalveren.sz.mediauicomponent.dialog.FakeProgressDialog;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.util.List;

/**
 * The template preview's preprocessing: a progress dialog while it runs, then the SSP preview with the slots, or the
 * file-error toast.
 */
public class PreprocessCallback implements TemplatePreprocessor.Callback {

    protected final SSZMediaTemplateFullscreenPreviewActivity activity;

    public PreprocessCallback(SSZMediaTemplateFullscreenPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The dialog is created lazily and kept on the activity, so a second preprocessing run
        // reuses the same dialog.
        if (activity.confirmDialog == null) {
            activity.confirmDialog = new FakeProgressDialog(activity);
        }
        activity.confirmDialog.show(0f, 0.9f);
    }

    @Override
    public void onSuccess(List<SSZMediaTemplateEntity> filledSlots) {
        activity.dismissProgressDialog(true);
        activity.openSspTemplatePreview();
    }

    @Override
    public void onFail() {
        activity.dismissProgressDialog(false);
        activity.showErrorToast(ConfigCenter.getString(com.dalveren.br.R.string.mediasdk_toast_template_file_error));
    }
}
