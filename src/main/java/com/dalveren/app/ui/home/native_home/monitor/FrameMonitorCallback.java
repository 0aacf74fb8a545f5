/*
 * A Choreographer frame callback. When the host's cell is a BaseCell, it logs a perf trace event
 * tagged with the cell's type string and the CellFrameHost class name.
 */
package com.dalveren.app.ui.home.native_home.monitor;

import android.view.Choreographer;

import com.dalveren.alpha.alphastart.aspect.PerfTraceLogger;
import com.dalveren.leego.structure.BaseCell;

public final class FrameMonitorCallback
  implements Choreographer.FrameCallback
{

  public final CellFrameHost owner;

  public FrameMonitorCallback(CellFrameHost cellFrameHost)
  {
    this.owner = cellFrameHost;
  }

  @Override
  public final void doFrame(long frameTimeNanos)
  {
    Object localObject = this.owner.cell;
    // Any cell that is not a BaseCell skips logging, and so does a null cell, since instanceof is
    // false for null.
    if (localObject instanceof BaseCell) {
      String tag = ((BaseCell)localObject).stringType;
      String className = CellFrameHost.class.getName();
      PerfTraceLogger perfTraceLogger = PerfTraceLogger.INSTANCE;
      perfTraceLogger.logEvent(tag, className, null, null);
    }
  }
}
