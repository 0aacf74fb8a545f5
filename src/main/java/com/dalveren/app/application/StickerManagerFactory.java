/*
 * Dagger-style factory for the StickerManager. get() calls createStickerManager, which pulls the
 * device store, login store and OkHttpClient from their providers and passes them to the module's
 * stickerManager method. Each call builds anew; in AppComponentImpl a DoubleCheck wrapper keeps
 * the first result.
 */
package com.dalveren.app.application;

import com.garena.sticker.StickerManager;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.LoginStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class StickerManagerFactory implements Factory {
  private final AppModule module;

  private final Provider<DeviceStore> deviceStoreProvider;

  private final Provider<LoginStore> loginStoreProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Raw Factory, so get() is typed Object, but the value is always a StickerManager.
   */
  @Override
  public Object get() {
    return createStickerManager();
  }


  public StickerManagerFactory(AppModule module,
      Provider<DeviceStore> deviceStoreProvider,
      Provider<LoginStore> loginStoreProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.deviceStoreProvider = deviceStoreProvider;
    this.loginStoreProvider = loginStoreProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public StickerManager createStickerManager() {
    return provideStickerManager(module, deviceStoreProvider.get(), loginStoreProvider.get(), okHttpClientProvider.get());
  }

  public static StickerManagerFactory create(AppModule module,
      Provider<DeviceStore> deviceStoreProvider,
      Provider<LoginStore> loginStoreProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new StickerManagerFactory(module, deviceStoreProvider, loginStoreProvider, okHttpClientProvider);
  }

  public static StickerManager provideStickerManager(AppModule instance,
      DeviceStore deviceStore,
      LoginStore loginStore,
      OkHttpClient okHttpClient) {
    // A null from the module becomes a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.stickerManager(deviceStore, loginStore, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
