/*
 * Stand-in for an obfuscated merged listener (no such class in a served library), told apart by a
 * case number: 5 is the edit panel's voice effect pick, played by the page's player and kept in the
 * job's audio attributes. 7: the take page's product clip item came into view, which is tracked.
 */
package com.facebook.gamingservices;

import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView;
import com.dalveren.sz.mediasdk.vioceeffect.VoiceEffectPanel;

public final class e implements VoiceEffectPanel.OnItemSelectListener,
        com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon.ImpressionListener {
    private final Object a;
    private final int b;

    public e(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void onImpression(com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon icon) {
        if (b == 7) {
            com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper wrapper =
                    ((com.dalveren.sz.mediasdk.ui.view.tool.ToolIconFactory) a).toolWrapper;
            if (wrapper != null) {
                com.google.gson.JsonObject params = new com.google.gson.JsonObject();
                params.addProperty("post_type", wrapper.getPostType());
                com.dalveren.sz.mediasdk.util.track.TrackReporter.getInstance().report(wrapper.getJobId(),
                        "product_clip_impression", params);
            }
        }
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
