/* Stand-in for the player engine's thumbnail settings, as built (the engine is outside code). */
package com.dalveren.sz.sspplayer.thumbnail.config

class ThumbnailConfig(val builder: ThumbnailConfigBuilder)
