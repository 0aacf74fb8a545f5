package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import dagger.Module;

/**
 * The sticker editor's module of a screen component; it provides nothing the screens here use.
 */
@Module
public class StickerModule {
}
