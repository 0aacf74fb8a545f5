package com.dalveren.sz.mediacamera.video.resource.st;

/**
 * @Description: StResource
 */
public final class StResource {
}
