/*
 * A callback for a cover preview that reports the chosen cover item with its position, or that the
 * preview was dismissed.
 */
package com.dalveren.sz.luckyvideo.publishvideo.preview;

import com.dalveren.sz.luckyvideo.publishvideo.preview.module.CoverImageItem;

import org.jetbrains.annotations.NotNull;

public interface PreviewCallback {
    void onSelect(int position, @NotNull CoverImageItem item);

    void onDismiss();
}
