package com.dalveren.sz.mediasdk.mediautils.loader;

/**
 * An image request that the media SDK's image loader keeps while it runs.
 */
public class ImageRequestEntry {
}
