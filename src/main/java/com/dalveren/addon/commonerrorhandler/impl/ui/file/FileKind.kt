package com.dalveren.addon.commonerrorhandler.impl.ui.file

/** A tile of the report's file list: the add tile, an image or video, or the report's own text. */
enum class FileKind {
    ADD_SLOT,
    MEDIA_FILE,
    TEXT_FILE
}
