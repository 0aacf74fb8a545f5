/*
 * Stand-in for an obfuscated merged listener (no such class in a served library), told apart by a
 * case number: 5 is the edit panel's voice effect pick, played by the page's player and kept in the
 * job's audio attributes.
 */
package com.facebook.gamingservices;

import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView;
import com.dalveren.sz.mediasdk.vioceeffect.VoiceEffectPanel;

public final class e implements VoiceEffectPanel.OnItemSelectListener {
    private final Object a;
    private final int b;

    public e(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void onItemSelected(int type) {
        if (b == 5) {
            SSZEditPageViewModel viewModel = ((SSZEditPanelContainerView) a).getViewModel();
            if (viewModel == null) {
                return;
            }
            if (viewModel.getPlayer() != null) {
                viewModel.getPlayer().setVoiceEffect(type);
            }
            SSZEditPageComposeEntity entity = EditPageManager.getInstance().getComposeEntity(viewModel.getJobId());
            if (entity != null && entity.getAudioAttribute() != null) {
                entity.getAudioAttribute().setVoiceEffectType(type);
            }
        }
    }
}
