package com.dalveren.sz.mediacamera.video.resource.mmc;

/**
 * @Description: MmcResource
 */
public final class MmcResource {
}
