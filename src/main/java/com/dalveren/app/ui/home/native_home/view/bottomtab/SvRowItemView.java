package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;

import com.dalveren.br.R;

/**
 * The new-style video tab item that inflates its own layout.
 */
public class SvRowItemView extends AvatarTabItemView {
  public SvRowItemView(Context context) {
    super(context);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    inflateTab(R.layout.bottom_sv_tab_item_wrapper_v2);
  }
}
