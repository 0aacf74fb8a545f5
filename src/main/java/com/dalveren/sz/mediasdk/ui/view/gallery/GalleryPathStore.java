package com.dalveren.sz.mediasdk.ui.view.gallery;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The paths of the media that the album galleries have listed, so that a page can tell a kept path
 * that the gallery no longer knows.
 */
public final class GalleryPathStore {
    private static final GalleryPathStore INSTANCE = new GalleryPathStore();

    public final Set<String> paths = Collections.synchronizedSet(new HashSet<>());

    private GalleryPathStore() {
    }

    public static GalleryPathStore getInstance() {
        return INSTANCE;
    }
}
