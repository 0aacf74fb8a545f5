/*
 * Immutable pair of int bounds, start and end, set once in the constructor.
 */
package com.dalveren.app.ui.income;

public final class IncomeRange {

    public final int start;

    public final int end;

    public IncomeRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
