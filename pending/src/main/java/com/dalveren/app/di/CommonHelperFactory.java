/*
 * Supplies CommonHelper to Dagger from ServiceModule.provideCommonHelper. get() delegates to
 * provide() and then to the static helper. The helper calls the module each time and throws a
 * NullPointerException if it returns null.
 */
package com.dalveren.app.di;

import com.dalveren.app.util.common.CommonHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonHelperFactory implements Factory<CommonHelper> {
  private final ServiceModule module;
  
  @Override
  public CommonHelper get() {
    return provide();
  }
  
  public CommonHelperFactory(ServiceModule module) {
    this.module = module;
  }
  
  public static CommonHelperFactory create(ServiceModule module) {
    return new CommonHelperFactory(module);
  }
  
  public static CommonHelper provideCommonHelper(ServiceModule module) {
    return Preconditions.checkNotNull(module.provideCommonHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public CommonHelper provide() {
    return provideCommonHelper(this.module);
  }
}
