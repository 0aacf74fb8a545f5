/*
 * Stand-in for an obfuscated merged listener (not in exoplayer-core): the edit panel's tts pick. The
 * text being edited takes the picked voice and the page hears the change (type 2, a pick).
 */
package com.google.android.exoplayer2;

import com.dalveren.sz.mediasdk.editpage.panel.EditPanelCallback;
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView;
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.tts.TtsSelectView;

public final class g0 implements TtsSelectView.OnItemSelectListener {
    private final SSZEditPanelContainerView a;

    public g0(SSZEditPanelContainerView a) {
        this.a = a;
    }

    @Override
    public void onItemSelected(int tts, int index) {
        TextEditInfo info = a.getStickerContainer().getArtEditTextInfo();
        if (info == null) {
            return;
        }
        StickerCompressEntity entity = a.getStickerContainer().getViewModel().getStickerCompressEntity(info);
        if (entity == null) {
            return;
        }
        info.setTts(tts);
        EditPanelCallback callback = a.getPanelCallback();
        if (callback != null) {
            callback.onTtsChanged(tts, entity, 2, index);
        }
    }
}
