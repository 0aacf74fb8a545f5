package com.dalveren.sz.mediasdk.ui.view.music;

/**
 * Marker type with no members; MusicInfoProviderImpl implements it.
 */
public interface MusicInfoProvider {

}
