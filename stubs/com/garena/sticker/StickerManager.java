package com.garena.sticker;

/**
 * Stand-in for the sticker library's StickerManager (no registry serves it): the app component
 * only creates and shares one.
 */
public class StickerManager {
}
