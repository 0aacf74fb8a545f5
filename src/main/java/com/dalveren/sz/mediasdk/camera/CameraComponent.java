package com.dalveren.sz.mediasdk.camera;

/**
 *  相机能力入口
 *
 */
public interface CameraComponent {
}
