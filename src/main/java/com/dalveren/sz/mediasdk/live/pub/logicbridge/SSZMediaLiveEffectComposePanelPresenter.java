/*
 * Bridges the effect-compose panels (beauty, filter, make-up) to the live camera bridge and to the
 * host's LivePanelCallback. The constructor registers the instance on the default EventBus. From
 * then on, one handler passes the first rendered frame to the make-up callback and another
 * switches a camera control's mode when make-up mutex events arrive. releaseResources tears the
 * panels down, clears the static LogicBridgeUtils references and unregisters, so it must be called
 * to end event delivery. The events only take effect after logicContract has been set; both
 * handlers cast it to LiveLogicBridge.
 */
package com.dalveren.sz.mediasdk.live.pub.logicbridge;

import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.dalveren.sz.mediaeffect.beauty.BeautyPanelView;
import com.dalveren.sz.mediaeffect.beauty.BeautyPanelWrapper;
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy;
import com.dalveren.sz.mediasdk.effectcompose.EffectComposeWrapper;
import com.dalveren.sz.mediasdk.effectcompose.view.EffectComposeView;
import com.dalveren.sz.mediasdk.event.FirstFrameEvent;
import com.dalveren.sz.mediasdk.event.MakeUpMutexEvent;
import com.dalveren.sz.mediasdk.filter.FilterPanelWrapper;
import com.dalveren.sz.mediasdk.filter.entity.FilterEntity;
import com.dalveren.sz.mediasdk.live.camera.LiveCamera;
import com.dalveren.sz.mediasdk.live.camera.core.CameraCore;
import com.dalveren.sz.mediasdk.live.camera.core.CameraDeviceManager;
import com.dalveren.sz.mediasdk.live.camera.icamera.ICameraControl;
import com.dalveren.sz.mediasdk.live.pub.callback.LivePanelCallback;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.MediaEffectLogicBridge;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.LogicBridgeUtils;
import com.dalveren.sz.mediasdk.makeup.MakeUpPanelViewWrapper;
import com.dalveren.sz.mediasdk.makeup.callback.MakeUpCallback;
import com.dalveren.sz.mediasdk.makeup.ui.MakeUpPanelView;
import com.dalveren.sz.mediasdk.makeup.ui.MakeUpPresenter;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSZMediaLiveEffectComposePanelPresenter {
    public EffectComposeWrapper effectComposeWrapper;
    public LivePanelCallback panelCallback;
    public MediaEffectLogicBridge logicContract;
    public FilterEntity filterEntity;
    public EffectStrategy effectStrategy;
    /**
     * Latch for OnFirstFrameAvailableEvent: it is set after the first event that arrives while
     * logicContract is non-null, even if the make-up callback chain was incomplete, so later
     * frames are ignored.
     */
    public boolean firstFrameHandled = false;
    public int selectedIndex = -999;

    public SSZMediaLiveEffectComposePanelPresenter() {
        // Registration happens as soon as the object exists, possibly before logicContract is
        // assigned, which is why both subscriber methods test logicContract first; delivery
        // continues until releaseResources unregisters.
        EventBus.getDefault().register(this);
    }


    /**
     * Non-static inner class, so it reads logicContract and panelCallback from the enclosing
     * presenter at the moment each callback fires.
     */
    public final class EffectComposeCallback implements com.dalveren.sz.mediasdk.effectcompose.callback.EffectComposeCallback {
        public final WeakReference<SSZMediaLiveEffectComposePanelPresenter> presenterRef;

        public EffectComposeCallback(SSZMediaLiveEffectComposePanelPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        /**
         * Detaches the camera controller's callback by passing null, then forwards the clear to
         * the host panel callback; each step is skipped when its reference, or the cast bridge's
         * cameraController, is null.
         */
        @Override
        public final void onEffectCleared() {
            MediaEffectLogicBridge logicContract = SSZMediaLiveEffectComposePanelPresenter.this.logicContract;
            if (logicContract != null) {
                LiveCameraController cameraController = ((LiveLogicBridge) logicContract).cameraController;
                if (cameraController != null) {
                    cameraController.setCallback(null);
                }
            }
            LivePanelCallback panelCallback = SSZMediaLiveEffectComposePanelPresenter.this.panelCallback;
            if (panelCallback != null) {
                panelCallback.onEffectCleared();
            }
        }

    }

    /**
     * Returns "" both when no panel callback is attached and when the callback itself returns
     * null, so callers never receive null; getEffectId and getEffectPath below follow the same
     * rule.
     */
    public final String getEffectName() {
        String effectName = null != panelCallback ? panelCallback.getEffectName() : "";
        return effectName != null ? effectName : "";
    }

    public final String getEffectId() {
        String effectId = null != panelCallback ? panelCallback.getEffectId() : "";
        return effectId != null ? effectId : "";
    }

    public final String getEffectPath() {
        String effectPath = null != panelCallback ? panelCallback.getEffectPath() : "";
        return effectPath != null ? effectPath : "";
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFirstFrameAvailableEvent(FirstFrameEvent event) {
        if (null != logicContract && !firstFrameHandled) {
            EffectComposeView view = effectComposeWrapper.view;
            if (view != null) {
                MakeUpPanelViewWrapper makeUpPanelWrapper = view.makeUpPanelWrapper;
                if (makeUpPanelWrapper != null) {
                    MakeUpPanelView panelView = makeUpPanelWrapper.panelView;
                    if (panelView != null) {
                        MakeUpPresenter presenter = panelView.presenter;
                        if (presenter != null) {
                            MakeUpCallback callback = presenter.callback;
                            if (callback != null) {
                                callback.onFirstFrameAvailable();
                            }
                        }
                    }
                }
            }
            // Set outside the inner null checks, so a frame that finds no make-up callback still
            // uses up the one-time notification.
            firstFrameHandled = true;
        }
    }

    /**
     * Releases in a fixed order: the beauty panel, then the filter wrapper, then the make-up
     * presenter and the make-up manager. The static bridge fields are cleared and the subscription
     * is dropped even when no wrapper or view exists.
     */
    public final void releaseResources() {
        if (null != effectComposeWrapper) {
            EffectComposeView view = effectComposeWrapper.view;
            if (null != view) {
                BeautyPanelWrapper beautyPanelWrapper = view.beautyPanelWrapper;
                if (beautyPanelWrapper != null) {
                    // panelView is typed FrameLayout here, and the cast below requires it to be a
                    // BeautyPanelView.
                    FrameLayout beautyPanel = beautyPanelWrapper.panelView;
                    if (beautyPanel != null) {
                        ((BeautyPanelView) beautyPanel).release();
                    }
                }
                FilterPanelWrapper filterPanelWrapper = view.filterPanelWrapper;
                if (filterPanelWrapper != null) {
                    filterPanelWrapper.release();
                }
                MakeUpPanelViewWrapper makeUpPanelWrapper = view.makeUpPanelWrapper;
                if (makeUpPanelWrapper != null) {
                    Logger2.d("SSZMakeUpPanelViewWrapper", " filterPanelWrapper release----");
                    MakeUpPanelView panelView = makeUpPanelWrapper.panelView;
                    if (panelView != null) {
                        MakeUpPresenter presenter = panelView.presenter;
                        if (presenter != null) {
                            presenter.release();
                        }
                    }
                    // The make-up manager is released even when the panel view or its presenter
                    // was already null.
                    makeUpPanelWrapper.getMakeUpManager().release();
                    // Dropping panelView leaves the wrapper without the released view, so any
                    // later walk through makeUpPanelWrapper.panelView stops at this point.
                    makeUpPanelWrapper.panelView = null;
                }
            }
        }
        // Cleared unconditionally, so after release LogicBridgeUtils no longer points at any
        // bridge or panel, whether or not this presenter installed them.
        LogicBridgeUtils.currentBridge = null;
        LogicBridgeUtils.currentPanel = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING mode runs this on whichever thread posted the event, unlike the main-thread
     * first-frame handler. Nothing happens until logicContract is set.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMakeUpMutexEvent(MakeUpMutexEvent makeUpMutexEvent) {
        if (null != logicContract) {
            // Both branches walk the same chain, from controller to camera, cameraCore,
            // deviceManager and the cameraList entry at 3. They differ only in the value passed to
            // setMode: 1017 when enabled, 1018 otherwise.
            if (makeUpMutexEvent.enabled) {
                final LiveCameraController cameraController = ((LiveLogicBridge) logicContract).cameraController;
                if (cameraController != null) {
                    final LiveCamera camera = cameraController.camera;
                    if (camera != null) {
                        CameraCore cameraCore = camera.cameraCore;
                        if (cameraCore != null) {
                            CameraDeviceManager deviceManager = cameraCore.deviceManager;
                            if (deviceManager != null) {
                                ICameraControl cameraControl = deviceManager.cameraList.get(3);
                                if (cameraControl != null) {
                                    cameraControl.setMode(1017);
                                }
                            }
                        }
                    }
                }
            } else {
                final LiveCameraController cameraController = ((LiveLogicBridge) logicContract).cameraController;
                if (cameraController != null) {
                    final LiveCamera camera = cameraController.camera;
                    if (camera != null) {
                        CameraCore cameraCore = camera.cameraCore;
                        if (cameraCore != null) {
                            CameraDeviceManager deviceManager = cameraCore.deviceManager;
                            if (deviceManager != null) {
                                ICameraControl cameraControl = deviceManager.cameraList.get(3);
                                if (cameraControl != null) {
                                    cameraControl.setMode(1018);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
