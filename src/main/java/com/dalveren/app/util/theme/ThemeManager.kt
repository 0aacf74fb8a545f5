package com.dalveren.app.util.theme

/** The page screens' status-bar theme and measures, under the name the pages call them by. */
typealias ThemeManager = StatusBarHelper
