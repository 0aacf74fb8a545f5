package com.dalveren.app.ui.base

/**
 * A screen that shows its dialogs in the app's own dialog style (AppDialog).
 */
interface DialogHost
