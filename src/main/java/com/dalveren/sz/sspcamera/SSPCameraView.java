package com.dalveren.sz.sspcamera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalveren.sz.sargeras.camera.CameraDisplayOptions;
import com.dalveren.sz.sargeras.camera.SSPCameraDisplayContext;

/**
 * The camera's preview: its surface is handed to the display context the controller attaches, which
 * draws the engine's frames on it.
 */
@Keep
public class SSPCameraView extends TextureView implements TextureView.SurfaceTextureListener {
    private SSPCameraDisplayContext displayContext;

    public SSPCameraView(Context context) {
        this(context, null);
    }

    public SSPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * A surface that is already there is handed over at once, a later one when it comes.
     */
    public void attachDisplayContext(SSPCameraDisplayContext context, CameraDisplayOptions.DisplayContextCallback callback) {
        displayContext = context;
        if (isAvailable()) {
            context.setDisplaySurface(getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (displayContext != null) {
            displayContext.setDisplaySurface(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (displayContext != null) {
            displayContext.resetDisplaySurface();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
