/*
 * A TextureView that watches its own surface and forwards it to the one PreviewManager it owns for
 * its whole life, with size changes going to the manager's player as render width and height.
 * Pause and resume run in mirrored order: pausing disables the GL renderer and then tells the
 * player, while resuming tells the player and then enables the renderer.
 */
package com.dalveren.sz.sspeditor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.dalveren.sz.sargeras.preview.PreviewGLRenderer;
import com.dalveren.sz.sargeras.preview.PreviewManager;

/**
 * The view that shows an editor player's frames (see SSPEditorPlayerController.setEditorPreview).
 * Its surface is handed to the preview manager's GL thread; pausing stops the renderer.
 */
public class SSPEditorPreview extends TextureView implements TextureView.SurfaceTextureListener {
    private final PreviewManager mPreviewManager = new PreviewManager();

    public SSPEditorPreview(Context context) {
        this(context, null);
    }

    public SSPEditorPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public PreviewManager getPreviewManager() {
        return mPreviewManager;
    }

    /**
     * Zero while the manager has no renderer.
     */
    public int getRenderFrameCnt() {
        // Read once into a local so the null check and the call use the same renderer object.
        PreviewGLRenderer renderer = mPreviewManager.glRenderer;
        return renderer == null ? 0 : renderer.renderFrameCnt();
    }

    public void onPause() {
        PreviewGLRenderer renderer = mPreviewManager.glRenderer;
        if (renderer != null) {
            renderer.enabled = false;
        }
        if (mPreviewManager.player != null) {
            mPreviewManager.player.onRendererPause();
        }
    }

    public void onResume() {
        if (mPreviewManager.player != null) {
            mPreviewManager.player.onRendererResume();
        }
        PreviewGLRenderer renderer = mPreviewManager.glRenderer;
        if (renderer != null) {
            renderer.enabled = true;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // The surface is handed over even with no player set, but the render size is passed only
        // to a player that already exists.
        mPreviewManager.setSurface(surface);
        if (mPreviewManager.player != null) {
            mPreviewManager.player.setRenderWidthAndHeight(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        if (mPreviewManager.player != null) {
            mPreviewManager.player.setRenderWidthAndHeight(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Clearing the manager's surface and returning true lets the TextureView release the
        // SurfaceTexture itself.
        mPreviewManager.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
