package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;

import com.dalveren.br.R;

/**
 * The video tab item that inflates its own layout.
 */
public class SvSimpleTabItemView extends SvPlainTabItemView {
  public SvSimpleTabItemView(Context context) {
    super(context);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    inflateTab(R.layout.bottom_sv_tab_item_wrapper);
  }
}
