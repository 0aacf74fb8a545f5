package com.dalveren.sz.mmsplayer.player.common;

/**
 * A view an MMS player draws its video into: a surface or a texture variant, shown or hidden by
 * surface type, scaled by the player's resize mode, visible only while it and its window show.
 */
public interface PlayerViewInterface {

    /** Changes the visibility only when the view's surface type is the given one. */
    void setVisibilityForSurface(int visibility, String type);

    void setResizeMode(int resizeMode);

    /** "surface_view" or "texture_view". */
    String getSurfaceType();

    boolean isVisible();

    /** The callback told when the view leaves its window. */
    void setDetachedFromWindowCallback(SurfaceCallback callback);

    /** What a player view tells about its surface. */
    interface SurfaceCallback {
    }
}
