/*
 * Wraps one SSPEditorPlayer for an editor screen and forwards most calls to it, dropping the
 * player's return codes in the void methods. When the DraftBox library is loaded, the constructor
 * registers one process-wide HeadsetReceiver for wired and Bluetooth headset broadcasts on the
 * given context. setEditorPreview attaches the player to the preview's PreviewManager and creates
 * a renderer and render thread on first attach. It must run before any method that uses
 * mEditorPreview. free stops and releases the player, unregisters the receiver and, below API 23,
 * tears down the render thread.
 */
package com.dalveren.sz.sspeditor;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.preview.PreviewGLRenderer;
import com.dalveren.sz.sargeras.preview.PreviewManager;
import com.dalveren.sz.sargeras.receiver.HeadsetReceiver;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

import java.util.HashMap;

/**
 * 编辑时间线播放控制器
 */
@Keep
public class SSPEditorPlayerController {
    private static final String TAG = "SSPEditorPlayerController";
    private final SSPEditorDiagnosisResult mDiagnosisResult = new SSPEditorDiagnosisResult();
    private SSPEditorPreview mEditorPreview = null;
    private final SSPEditorPlayer mEditorPlayer;
    private Context mReceiverContext = null;
    private HeadsetReceiver mHeadsetReceiver = null;

    public SSPEditorPlayerController(Context ctx) {
        // Created even when the library is missing; the player then has no native handle and its
        // calls return their fallbacks.
        mEditorPlayer = new SSPEditorPlayer();
        if (!DraftBoxNativeLoader.isLoaded()) {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
        } else {
            // Double-checked creation of a single shared receiver bound to the application
            // context; every controller reuses it.
            if (HeadsetReceiver.instance == null) {
                synchronized(HeadsetReceiver.class) {
                    if (HeadsetReceiver.instance == null) {
                        HeadsetReceiver.instance = new HeadsetReceiver(ctx.getApplicationContext());
                    }
                }
            }

            HeadsetReceiver receiver = HeadsetReceiver.instance;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            // Registered on ctx itself, so that same context is kept for unregistering in free.
            ctx.registerReceiver(receiver, intentFilter);
            mReceiverContext = ctx;
            mHeadsetReceiver = receiver;
        }
    }

    public void pause() {
        mEditorPlayer.pause();
    }

    public void play() {
        mEditorPlayer.play();
    }

    public void stop() {
        mEditorPlayer.stop();
    }

    public void free() {
        mEditorPlayer.stop();
        mEditorPlayer.release();
        // Runs after stop and release. Nulling both fields makes a second free skip the
        // unregister.
        if (mReceiverContext != null && mHeadsetReceiver != null) {
            try {
                mReceiverContext.unregisterReceiver(mHeadsetReceiver);
            } catch (IllegalArgumentException e) {
                // The shared receiver was already unregistered from this context by another
                // controller's free.
            }
            mReceiverContext = null;
            mHeadsetReceiver = null;
        }
        // Only below API 23 does free disable the renderer, release the render thread and mark the
        // manager released; on newer versions the preview is left as it is.
        if (Build.VERSION.SDK_INT < 23) {
            if (this.mEditorPreview != null && this.mEditorPreview.getPreviewManager() != null) {
                PreviewManager previewManager = this.mEditorPreview.getPreviewManager();
                PreviewManager.RenderThread renderThread = previewManager.renderThread;
                if (renderThread != null) {
                    previewManager.glRenderer.enabled = false;
                    renderThread.release();
                }
                previewManager.released = true;
            }
        }

    }

    /**
     * Derives a rate from the diagnosis average: an mAvgAll of 40.0 gives 1000 / 40 = 25. A zero
     * or negative average returns 0, which avoids dividing by zero.
     */
    public int getDecodeFrameCnt(){
        mEditorPlayer.getDumpDiagnosisResult(mDiagnosisResult);
        double avt = mDiagnosisResult.mAvgAll;
        if(avt > 0.0){
            int m = (int)(1000.0 / avt);
            return m;
        }

        return 0;
    }

    public int getRenderFrameCnt(){
        // Requires setEditorPreview first; with no preview set, this throws NullPointerException.
        return mEditorPreview.getRenderFrameCnt();
    }

    public int updateTimeline(final SSPEditorTimeline timeline) {
        return mEditorPlayer.updateTimeline(timeline);
    }

    public void seek(float timeSeconds) {
        mEditorPlayer.seek(timeSeconds);
    }

    public void seek(float timeSeconds, boolean isAccurate) {
        mEditorPlayer.seek(timeSeconds, isAccurate);
    }

    public void setVolume(float volume) {
        mEditorPlayer.setVolume(volume);
    }

    /**
     * The preview pauses first, then the native side is told the app is hidden, then playback
     * pauses. Like onResume, this needs a preview to be set.
     */
    public void onPause() {
        mEditorPreview.onPause();
        mEditorPlayer.setApplicationStatus(SSPEditorPlayerApplicationStatusType.ON_PAUSE);
        mEditorPlayer.pause();
    }

    /**
     * Reports the app as visible before resuming the preview; playback itself is not restarted
     * here.
     */
    public void onResume() {
        mEditorPlayer.setApplicationStatus(SSPEditorPlayerApplicationStatusType.ON_RESUME);
        mEditorPreview.onResume();
    }

    public void setMute(boolean isMute) {
        mEditorPlayer.setMute(isMute);
    }

    public void setLoop(boolean isLoop) {
        mEditorPlayer.setLoop(isLoop);
    }

    public double getCurrentPosition() {
        return mEditorPlayer.getCurrentPosition();
    }

    public @SSPEditorPlayerStatusType int getCurrentStatus(){
        return mEditorPlayer.getCurrentStatus();
    }

    public double getDuration() {
        return mEditorPlayer.getDuration();
    }

    public int renderWidth() {
        return mEditorPlayer.renderWidth();
    }

    public int renderHeight() {
        return mEditorPlayer.renderHeight();
    }

    public void setPlayEventListener(SSPEditorPlayerEventListener ll) {
        mEditorPlayer.setPlayEventListener(ll);
    }

    public void setEditorPreview(SSPEditorPreview editorPreview) {
        this.mEditorPreview = editorPreview;
        PreviewManager previewManager = mEditorPreview.getPreviewManager();
        SSPEditorPlayer player = mEditorPlayer;
        // Rewires only when the manager is not already driving this player; otherwise only the
        // stored preview changes.
        if (previewManager.player != player) {
            previewManager.player = player;
            PreviewGLRenderer glRenderer = previewManager.glRenderer;
            // On first attach without a renderer, builds a renderer for the player, disables and
            // releases any old render thread, then submits a new RenderThread on the manager's GL
            // context and handler.
            if (glRenderer == null && player != null) {
                SSPEditorLogger.i("SSPEditorPreviewManager", "PreviewPlayer not null, create the PreviewGLRenderer");
                glRenderer = new PreviewGLRenderer(previewManager.player);
                previewManager.glRenderer = glRenderer;
                if (previewManager.renderThread != null) {
                    previewManager.glRenderer.enabled = false;
                    previewManager.renderThread.release();
                    previewManager.renderThread = null;
                }

                previewManager.glRenderer = glRenderer;
                PreviewManager.submit(previewManager.renderThread = new PreviewManager.RenderThread(previewManager.glContext, previewManager.handler));
            } else if (glRenderer != null && player != null) {
                previewManager.glRenderer.player = player;
            }

        }
    }

    public SSPEditorPreview getEditorPreview() {
        return mEditorPreview;
    }

    public Bitmap dumpCurrentFrame() {
        return mEditorPlayer != null ? mEditorPlayer.dumpCurrentFrame() : null;
    }

    public int setRenderWidthAndHeight(int width, int height) {
        return mEditorPlayer.setRenderWidthAndHeight(width, height);
    }

    public HashMap<String, SSPEditorParameterValue> getTextConfig(String configType) {
        return mEditorPlayer != null ? mEditorPlayer.getTextConfig(configType) : new HashMap();
    }

    public HashMap<String, SSPEditorParameterValue> getPackageConfig(String pngName) {
        return mEditorPlayer != null ? mEditorPlayer.getPackageConfig(pngName) : new HashMap();
    }
}
