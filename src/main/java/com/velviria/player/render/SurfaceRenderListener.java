package com.velviria.player.render;

import android.view.Surface;

/**
 * What an offscreen SurfaceRender tells its player.
 */
public interface SurfaceRenderListener {
    /** The first frame reached a target surface; the time in ms, and the enhancement applied (0: none). */
    void onFirstFrameRendered(long renderTime, int videoEnhanceType);

    /** Drawing a frame failed: the player should stop rendering through it. */
    void onDrawError();

    /**
     * The render turned offscreen drawing on or off; the player then decodes into targetSurface (the
     * render's own input surface when on, the app's surface when off).
     */
    void onRenderToggled(boolean useOffscreen, Surface targetSurface);
}
