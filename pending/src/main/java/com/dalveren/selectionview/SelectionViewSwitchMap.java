/*
 * Lookup tables from SelectionView.Position to small case numbers. Each array is indexed by a
 * position's ordinal() and holds a 1-based code for the positions it lists. The static initializer
 * fills all four arrays once, and each array orders the positions in its own way.
 */
package com.dalveren.selectionview;

public final class SelectionViewSwitchMap {
  /**
   * The size comes from Position.values().length, so every table grows when a position is added,
   * and positions a table does not list keep the default 0.
   */
  public static final int[] colorBarStyle0 = new int[SelectionView.Position.values().length];

  public static final int[] colorBarStyle1;

  public static final int[] colorBarStyle2;

  public static final int[] scaleIconPosition;

  static {
    SelectionView.Position topLeft = SelectionView.Position.TOP_LEFT;
    colorBarStyle0[topLeft.ordinal()] = 1;
    SelectionView.Position topRight = SelectionView.Position.TOP_RIGHT;
    colorBarStyle0[topRight.ordinal()] = 2;
    SelectionView.Position bottomLeft = SelectionView.Position.BOTTOM_LEFT;
    colorBarStyle0[bottomLeft.ordinal()] = 3;
    SelectionView.Position bottomRight = SelectionView.Position.BOTTOM_RIGHT;
    colorBarStyle0[bottomRight.ordinal()] = 4;
    SelectionView.Position center = SelectionView.Position.CENTER;
    colorBarStyle0[center.ordinal()] = 5;
    colorBarStyle1 = new int[SelectionView.Position.values().length];
    colorBarStyle1[center.ordinal()] = 1;
    colorBarStyle1[topLeft.ordinal()] = 2;
    colorBarStyle1[topRight.ordinal()] = 3;
    colorBarStyle1[bottomLeft.ordinal()] = 4;
    colorBarStyle1[bottomRight.ordinal()] = 5;
    colorBarStyle2 = new int[SelectionView.Position.values().length];
    // CENTER is not listed here or in scaleIconPosition, so both return 0 for it. For example,
    // colorBarStyle2[CENTER.ordinal()] is 0, while BOTTOM_LEFT gives 2.
    colorBarStyle2[topLeft.ordinal()] = 1;
    colorBarStyle2[bottomLeft.ordinal()] = 2;
    colorBarStyle2[topRight.ordinal()] = 3;
    colorBarStyle2[bottomRight.ordinal()] = 4;
    scaleIconPosition = new int[SelectionView.Position.values().length];
    scaleIconPosition[topLeft.ordinal()] = 1;
    scaleIconPosition[topRight.ordinal()] = 2;
    scaleIconPosition[bottomLeft.ordinal()] = 3;
    scaleIconPosition[bottomRight.ordinal()] = 4;
  }
}
