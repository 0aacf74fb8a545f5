package com.dalveren.sz.mediasdk.camera.mmc;

/**
 * MMC 相机 底层能力入口
 *
 */
public interface MmcComponent {
}
