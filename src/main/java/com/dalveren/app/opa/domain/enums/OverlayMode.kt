package com.dalveren.app.opa.domain.enums

/** The text overlay of a card's cover: none, a centred ribbon (sold out, unlisted) or a bottom bar (preview). */
enum class OverlayMode {
    NONE,
    SOLD_OUT,
    UNLISTED,
    PREVIEW
}
