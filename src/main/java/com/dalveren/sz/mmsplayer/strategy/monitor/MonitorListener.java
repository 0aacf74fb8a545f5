/*
 * Declares MonitorListener, an interface with no methods, so implementers gain nothing from it.
 */
package com.dalveren.sz.mmsplayer.strategy.monitor;

public interface MonitorListener {
}
