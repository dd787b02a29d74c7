/*
 * Builds DashboardViewModel instances from a dashboard repository provider and an auth repository
 * provider. Callers get a factory through create and call get, which resolves both providers and
 * passes the values to newInstance, the shared construction step.
 */
package com.fentaren.provider.feature.dashboard;

import com.fentaren.provider.domain.repository.AuthRepository;
import com.fentaren.provider.domain.repository.DashboardRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private DashboardViewModel_Factory(Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Each call resolves both providers again and returns a new view model, so whether the
   * repositories are shared depends on the providers' scope.
   */
  @Override
  public DashboardViewModel get() {
    return newInstance(dashboardRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new DashboardViewModel_Factory(dashboardRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Builds the view model from values that are already resolved, without using any provider.
   */
  public static DashboardViewModel newInstance(DashboardRepository dashboardRepository,
      AuthRepository authRepository) {
    return new DashboardViewModel(dashboardRepository, authRepository);
  }
}
