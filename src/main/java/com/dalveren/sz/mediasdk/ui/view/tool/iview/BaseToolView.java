package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.magic.MagicBinding;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolPanelController;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolStateBean;

/**
 * A take-page tool shown as a button over the camera, with panels of its own: it hears the page's
 * music, magic effect, capture and life-cycle changes, and reaches the page through
 * {@link #toolController}.
 */
public abstract class BaseToolView {

    public ToolPanelController toolController;
    public ToolViewBase.DismissListener dismissListener;
    public MagicBinding boundMagic;

    /** The magic effect now bound, whose settings may lock the tool. */
    public void bindMagicEffect(MagicBinding magicBinding) {
        this.boundMagic = magicBinding;
    }

    public SSZMediaMagicEffectEntity getMagicEffectEntity() {
        return boundMagic != null ? boundMagic.effectEntity : null;
    }

    /** Shows or hides the tool's button. */
    public void togglePanel(boolean show) {
        if (show) {
            showMusicButton();
        } else {
            hideMusicButton();
        }
    }

    /** The camera source's music bit: 0x01 for the media creation page, else 0x02. */
    public int getSourceType(String source) {
        return "media_create".equals(source) ? 0x01 : 0x02;
    }

    public abstract void showMusicButton();

    public abstract void hideMusicButton();

    public abstract boolean isShowing();

    public abstract void onMusicUpdate(MusicInfo musicInfo);

    public abstract void setMusicSource(int musicSource);

    public abstract void showPanel();

    public abstract void hidePanel();

    public abstract void dismissPanel();

    public abstract void refreshPanelVisibility();

    public abstract void applyAdaptRegion(AdaptRegion adaptRegion);

    public abstract void onCaptureStateChanged(int state, boolean onPreview);

    public abstract void onToolStateChanged(ToolStateBean stateBean);

    public abstract void onMenuSelected(int menuId);

    public abstract void onResume();

    public abstract void onPause();

    /** Loads what the tool needs off the main thread. */
    public abstract void runInBackground();
}
