package com.dalveren.app.util.luna

/**
 * A Luna config value as a page reads it: its JSON text.
 */
class LunaValue(val value: String)
