/*
 * Makes the JobManager for Dagger from a NetworkUtil: provide() takes one NetworkUtil from its
 * provider and passes it with the module to the static provideJobManager, which null-checks the
 * result.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.NetworkUtil;
import com.path.android.jobqueue.JobManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a JobManager from the module and the providers on every get() call. Nothing is cached here.
 */
public final class JobManagerFactory implements Factory<JobManager> {
  private final AppModule module;

  /**
   * Queried on every provide() call; whatever it returns is what the module builds the JobManager
   * with.
   */
  private final Provider<NetworkUtil> networkUtilProvider;

  @Override
  public JobManager get() {
    return provide();
  }

  public JobManagerFactory(AppModule module, Provider<NetworkUtil> networkUtilProvider) {
    this.module = module;
    this.networkUtilProvider = networkUtilProvider;
  }

  public static JobManagerFactory create(AppModule module, Provider<NetworkUtil> networkUtilProvider) {
    return new JobManagerFactory(module, networkUtilProvider);
  }

  public static JobManager provideJobManager(AppModule module, NetworkUtil networkUtil) {
    // A null JobManager from the module throws NullPointerException; a caller holding a
    // NetworkUtil can use this without a provider.
    return Preconditions.checkNotNull(module.provideJobManager(networkUtil), "Cannot return null from a non-@Nullable @Provides method");
  }

  public JobManager provide() {
    // The provider is read before the module is called, so a failure in it stops the build before
    // provideJobManager runs.
    return provideJobManager(this.module, this.networkUtilProvider.get());
  }
}
