package com.dalveren.videorecorder.videoengine.renderable;

import com.dalveren.sz.sspeditor.SSPEditorClipBoxInfo;

/**
 * Kept by an art-text sticker: the player asks it for the font of a font type and tells it the
 * text colour and the box the text takes once it is laid out.
 */
public interface TextFontProvider {
    String resolveFontPath(int fontId);

    void onClipBoxChanged(String id, SSPEditorClipBoxInfo clipBoxInfo);

    void onFontColorChanged(String color);
}
