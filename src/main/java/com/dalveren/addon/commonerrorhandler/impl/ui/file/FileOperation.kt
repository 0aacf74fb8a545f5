package com.dalveren.addon.commonerrorhandler.impl.ui.file

/** What a tap on a tile of the file list asks for. */
enum class FileOperation {
    ADD,
    REMOVE,
    RETRY
}
