/*
 * Wraps an ItemUpdateTask as a FutureTask whose Boolean result comes from running it, and makes
 * the wrapper comparable so tasks can be ordered. Both compareTo overloads first let a registered
 * perfEntry hook answer; otherwise the generic one casts and defers to the typed one, which
 * compares the wrapped tasks.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.task;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.concurrent.FutureTask;

public class ComparableItemFeatureTask extends FutureTask<Boolean> implements Comparable {
    public static IAFz3z perfEntry;
    /**
     * Kept so ordering can reach the wrapped task, which FutureTask also runs as its callable.
     */
    private final ItemUpdateTask mItemUpdateTask;

    public ComparableItemFeatureTask(ItemUpdateTask mItemUpdateTask) {
        super(mItemUpdateTask);
        this.mItemUpdateTask = mItemUpdateTask;
    }

    @SuppressWarnings("ALL")
    @Override
    public int compareTo(Object o) {
IAFz3z perfEntry = ComparableItemFeatureTask.perfEntry;
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{o}, this, perfEntry, false, 2, new Class[]{Object.class}, Integer.TYPE)) {
                return ((Integer) ShPerfC.perf(new Object[]{o}, this, ComparableItemFeatureTask.perfEntry, false, 2, new Class[]{Object.class}, Integer.TYPE)).intValue();
            }
        }
        // The cast throws ClassCastException for any other argument type.
        return compareTo((ComparableItemFeatureTask) o);
    }

    public int compareTo(ComparableItemFeatureTask o) {
IAFz3z perfEntry = ComparableItemFeatureTask.perfEntry;
        if (perfEntry != null && (perfEntry instanceof IAFz3z)) {
            Object[] result = ShPerfB.perf(new Object[]{o}, this, perfEntry, false, 1, new Class[]{ComparableItemFeatureTask.class}, Integer.TYPE);
            // result[0] flags whether the hook handled the call; result[1] then holds its int.
            if (((Boolean) result[0]).booleanValue()) {
                return ((Integer) result[1]).intValue();
            }
        }
        // A null o throws NullPointerException here.
        return mItemUpdateTask.compareTo(o.mItemUpdateTask);
    }
}
