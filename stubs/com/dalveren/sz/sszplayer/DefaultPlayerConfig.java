/*
 * Stand-in for the SSZ player's default configuration (the player engine is outside code).
 */
package com.dalveren.sz.sszplayer;

import com.dalveren.sz.player.config.PlayerConfig;

public class DefaultPlayerConfig extends PlayerConfig {
}
