package com.dalveren.app.ui.home.native_home.monitor;

/**
 * A home cell whose frames are watched: {@link FrameMonitorCallback} marks each frame under the
 * type of the cell it holds.
 */
public class CellFrameHost {

  public Object cell;
}
