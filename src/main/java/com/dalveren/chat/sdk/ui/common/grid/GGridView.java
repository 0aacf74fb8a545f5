/*
 * Vertical LinearLayout that stores a grid adapter, a column count (default 4), an item margin and
 * an item click listener. The view is its own click listener. A clicked view's tag must be a
 * semicolon-separated string whose third part is the item position passed on to
 * onItemClickListener.
 */
package com.dalveren.chat.sdk.ui.common.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class GGridView extends LinearLayout implements View.OnClickListener {

  public GridAdapter adapter;
  public int itemMargin = 0;
  public int columnCount = 4;
  public OnItemClickListener onItemClickListener;

  public interface OnItemClickListener {

    void onItemClick(View view, int position);
  }

  public void setColumnCount(ColumnMode columnCount) {
    throw null;
  }

  public void setAdapter(GridAdapter adapter) {
    this.adapter = adapter;
  }

  public GGridView(Context context,
      AttributeSet attrs) {
    super(context,
        attrs);
    setOrientation(VERTICAL);
  }

  public interface GridAdapter {

    int getCount();

    View createView(Context context, int position);
  }

  public void setItemMargin(int itemMargin) {
    this.itemMargin = itemMargin;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    onItemClickListener = itemClickListener;
  }

  /**
   * Example: the tag "0;1;5" reports position 5. With no listener or no tag nothing happens. A
   * non-String tag throws ClassCastException, fewer than three parts throws
   * ArrayIndexOutOfBoundsException, and any non-integer among the first three parts throws
   * NumberFormatException.
   */
  @Override
  public void onClick(View v) {
    String path = (String) v.getTag();

    if (onItemClickListener != null && path != null) {
      String[] parsed = path.split(";");
      // the first two parts are parsed but not used
      Integer.valueOf(parsed[0]).intValue();
      Integer.valueOf(parsed[1]).intValue();
      onItemClickListener.onItemClick(v,
          Integer.valueOf(parsed[2]));
    }
  }
}
