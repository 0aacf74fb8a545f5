package com.dalveren.addon.widgetcheckin.proto.react

/** Whether the launcher can pin a widget that the app asks for. */
class SupportedResult(val isSupported: Boolean)
