package com.velviria.player.render;

/**
 * A renderer outside the player that the native player hands each decoded frame to when a render
 * provides one (SurfaceRender.getOuterRenderer).
 */
public interface OuterRenderer {
}
