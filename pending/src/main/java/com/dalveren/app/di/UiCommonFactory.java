/*
 * Supplies CommonUiHelper to Dagger from ServiceModule.provideUiCommon. get() runs provide(),
 * which goes through the static helper to the module on every call. A null return leads to a
 * NullPointerException.
 */
package com.dalveren.app.di;

import com.dalveren.app.ui.common.CommonUiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UiCommonFactory implements Factory<CommonUiHelper> {
  private final ServiceModule module;
  
  @Override
  public CommonUiHelper get() {
    return provide();
  }
  
  public UiCommonFactory(ServiceModule module) {
    this.module = module;
  }
  
  public static UiCommonFactory create(ServiceModule module) {
    return new UiCommonFactory(module);
  }
  
  public static CommonUiHelper provideUiCommon(ServiceModule module) {
    return Preconditions.checkNotNull(module.provideUiCommon(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public CommonUiHelper provide() {
    return provideUiCommon(this.module);
  }
}
