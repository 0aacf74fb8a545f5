/*
 * Stand-in for the SSZ player's default configuration (the player engine is outside code).
 */
package com.dalveren.sz.sszplayer;

public class DefaultPlayerConfig extends SSZPlayerConfig {
}
