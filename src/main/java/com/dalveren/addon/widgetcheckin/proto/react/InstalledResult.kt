package com.dalveren.addon.widgetcheckin.proto.react

/** Whether a check-in widget is on the home screen. */
class InstalledResult(val isWidgetInstalled: Boolean)
