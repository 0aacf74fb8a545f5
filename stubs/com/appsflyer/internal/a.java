// Stand-in for an obfuscated listener class (no published library holds this name): the bottom
// tab bar's navigation listener, which holds the home view that owns the bar in its field a.
package com.appsflyer.internal;

import com.dalveren.app.ui.home.native_home.view.bottomtab.NavItemClickListener;

public final class a implements NavItemClickListener {
  public final Object a;

  public a(Object homeView) {
    this.a = homeView;
  }
}
