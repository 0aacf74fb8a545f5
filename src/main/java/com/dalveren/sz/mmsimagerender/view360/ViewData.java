/*
 * Holds one 360 view request and compares requests by business id and image id. The render core
 * uses this to skip data it already shows, and to drop a finished load whose data has since been
 * replaced.
 */
package com.dalveren.sz.mmsimagerender.view360;

import androidx.annotation.Nullable;

import java.util.Objects;

/** What a 360 view shows: a media-service image id and its business id. */
public final class ViewData {
    public final int biz;
    @Nullable
    public final String imageId;

    public ViewData(int biz, @Nullable String imageId) {
        this.biz = biz;
        this.imageId = imageId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ViewData)) return false;
        ViewData other = (ViewData) o;
        // Objects.equals lets two null image ids match.
        return biz == other.biz && Objects.equals(imageId, other.imageId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(biz, imageId);
    }
}
