package com.dalveren.app.ui.base

/** A view that a screen's presenter of type [P] drives. */
interface BaseView<P>
