package com.dalveren.sz.mediasdk.ui.view.pause;

/**
 * Handed unchanged from SSZSetPauseParams to the music timeline renderer.
 */
public interface PauseAudioController {
}
