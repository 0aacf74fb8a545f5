package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;

import com.dalveren.br.R;

/**
 * The new-style bottom tab item that inflates its own layout.
 */
public class RowItemView extends PreloadTask {
  public RowItemView(Context context) {
    super(context);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    inflateTab(R.layout.bottom_tab_header_item_view_v2);
  }

  public void initTabViews() {
    initViews();
  }
}
