package com.dalveren.app.application;

public abstract class BoundedRangeTask {

  private final int minValue;
  private final int maxValue;

  public BoundedRangeTask(int min, int max) {
    minValue = min;
    maxValue = max;
  }

  // True when start lies in [minValue, maxValue) and end reaches maxValue.
  public boolean containsSpan(int start, int end) {
    // Example for range 10..20: (15, 20) is true, while (15, 19) and (20, 25) are false.
    return start >= minValue && start < maxValue && end >= maxValue;
  }

  public abstract void execute();
}
