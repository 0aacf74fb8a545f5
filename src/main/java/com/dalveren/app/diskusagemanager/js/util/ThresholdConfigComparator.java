/*
 * Orders threshold configs by start version, lowest first.
 */
package com.dalveren.app.diskusagemanager.js.util;

import com.dalveren.app.data.store.setting.ThresholdConfig;

import java.util.Comparator;

public final class ThresholdConfigComparator<T> implements Comparator<T> {

    @Override
    public int compare(T o1, T o2) {
        // Both arguments are cast to ThresholdConfig; Kotlin's compareValues puts a null start
        // version before any non-null one.
        return kotlin.comparisons.ComparisonsKt.compareValues(((ThresholdConfig) o1).getStartVersion(), ((ThresholdConfig) o2).getStartVersion());
    }
}
