package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;

import com.dalveren.br.R;

/**
 * The bottom tab item that inflates its own layout when the layouts are not inflated ahead.
 */
public class SimpleTabItemView extends PlainTabItemView {
  public SimpleTabItemView(Context context) {
    super(context);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    inflateTab(R.layout.bottom_tab_item_wrapper);
  }
}
