package com.dalveren.sz.mediasdk.trim.listener

/** An undo or redo is being applied. */
interface UndoRedoListener {
    fun onUndoRedo()
}
