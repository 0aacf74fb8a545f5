package com.dalveren.addon.firebasetracker.proto

/** A page's screen, as a script names it. */
class ScreenNameProto(val screenName: String?)
