/*
 * Stand-in for the SSZ player's options (the player engine is outside code): the engine's defaults.
 */
package com.dalveren.sz.sszplayer

class SSZPlayerOption
