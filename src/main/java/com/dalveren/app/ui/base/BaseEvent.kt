package com.dalveren.app.ui.base

/**
 * An event a screen starts, of data type T.
 */
open class BaseEvent<T>
