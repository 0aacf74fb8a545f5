package com.dalveren.materialdialogs

/** A dialog's buttons. */
enum class DialogAction {
    POSITIVE,
    NEGATIVE
}
