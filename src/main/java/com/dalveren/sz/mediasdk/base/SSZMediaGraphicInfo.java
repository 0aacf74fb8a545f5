package com.dalveren.sz.mediasdk.base;

/**
 * A graphic resource that a render source stores under an id (see SSZMediaRenderSource).
 */
public class SSZMediaGraphicInfo {
}
