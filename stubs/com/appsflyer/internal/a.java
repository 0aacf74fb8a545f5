// Stand-in for an obfuscated listener class (no published library holds this name): the bottom
// tab bar's navigation listener, which holds the home view that owns the bar in its field a. Also the file
// downloader module's factory, which holds the permission add-on in its field a_4.
package com.appsflyer.internal;

import com.dalveren.addon.filedownloader.FileDownloaderProvider;
import com.dalveren.app.ui.home.native_home.view.bottomtab.NavItemClickListener;

public final class a implements NavItemClickListener, FileDownloaderProvider.Factory {
  public final Object a;
  public final Object a_4;

  public a(Object homeView) {
    this(homeView, null);
  }

  public a(Object homeView, Object permissionAddon) {
    this.a = homeView;
    this.a_4 = permissionAddon;
  }
}
