package com.dalveren.sz.mediasdk.album.preview;

/**
 * A part of the album preview page.
 */
public interface PreviewComponent {
}
