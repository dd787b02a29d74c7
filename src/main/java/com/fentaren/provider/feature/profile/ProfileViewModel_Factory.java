/*
 * Builds ProfileViewModel instances for Dagger. The factory keeps one Provider for each of the
 * three repositories. Each get() call asks every provider for a value and passes the results to
 * newInstance, which calls the constructor. The constructor is private, so create() is the way to
 * obtain a factory, and newInstance serves callers that already hold the repositories.
 */
package com.fentaren.provider.feature.profile;

import com.fentaren.provider.domain.repository.AuthRepository;
import com.fentaren.provider.domain.repository.DashboardRepository;
import com.fentaren.provider.domain.repository.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private ProfileViewModel_Factory(Provider<ProviderRepository> providerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider) {
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Providers are resolved on every call, not when the factory is built, and their results are
    // passed in constructor order: provider, auth, dashboard.
    return newInstance(providerRepositoryProvider.get(), authRepositoryProvider.get(), dashboardRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider) {
    return new ProfileViewModel_Factory(providerRepositoryProvider, authRepositoryProvider, dashboardRepositoryProvider);
  }

  public static ProfileViewModel newInstance(ProviderRepository providerRepository,
      AuthRepository authRepository, DashboardRepository dashboardRepository) {
    return new ProfileViewModel(providerRepository, authRepository, dashboardRepository);
  }
}
