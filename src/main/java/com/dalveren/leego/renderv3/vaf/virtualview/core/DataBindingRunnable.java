/*
 * Runnable that, when run, hands one data object to a flex view's synchronous data setter unless
 * it was cancelled first. Both paths record trace and CPU timing.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.os.Looper;
import android.os.SystemClock;

import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

class DataBindingRunnable implements Runnable {
    private final DREFlexBase dreFlexBase;
    /**
     * Setting this before run makes run skip the binding; it has no effect once run has finished.
     */
    public boolean canceled = false;
    /**
     * Public and mutable, so run binds whatever this holds at that moment, not necessarily the
     * constructor argument.
     */
    public Object data;

    public DataBindingRunnable(DREFlexBase dreFlexBase, Object data) {
        this.dreFlexBase = dreFlexBase;
        this.data = data;
    }

    @Override
    public void run() {
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            TraceLogger.beginTrace("run", "com/shopee/leego/renderv3/vaf/virtualview/core/DataBindingRunnable", "runnable");
        }
        long startThreadTimeStamp = SystemClock.currentThreadTimeMillis();
        // The cancelled path still reports CPU time and closes the main-thread trace, keeping
        // begin and end paired.
        if (canceled) {
            CpuAsmEntry.asmRunnableEntry(startThreadTimeStamp, "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/core/DataBindingRunnable");
            if (isMainThread) {
                TraceLogger.endTrace("run", "com/shopee/leego/renderv3/vaf/virtualview/core/DataBindingRunnable", "runnable");
            }
            return;
        }
        dreFlexBase.setVDataSync(data);
        CpuAsmEntry.asmRunnableEntry(startThreadTimeStamp, "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/core/DataBindingRunnable");
        if (isMainThread) {
            TraceLogger.endTrace("run", "com/shopee/leego/renderv3/vaf/virtualview/core/DataBindingRunnable", "runnable");
        }
    }
}
