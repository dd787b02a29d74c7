/*
 * Builds AdminDashboardViewModel objects for Dagger. create stores one provider for each
 * constructor argument. Each call to get pulls a value from both providers and passes them to
 * newInstance, which calls the constructor. Code that already holds both repositories can call
 * newInstance directly and skip the providers.
 */
package com.fentaren.provider.feature.admin;

import com.fentaren.provider.domain.repository.AdminRepository;
import com.fentaren.provider.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdminDashboardViewModel_Factory implements Factory<AdminDashboardViewModel> {
  /**
   * Only the provider is stored, so the repository is looked up each time get runs rather than
   * once when the factory is built.
   */
  private final Provider<AdminRepository> adminRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private AdminDashboardViewModel_Factory(Provider<AdminRepository> adminRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.adminRepositoryProvider = adminRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AdminDashboardViewModel get() {
    // Arguments go in constructor order: the admin repository first, then the auth repository.
    return newInstance(adminRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static AdminDashboardViewModel_Factory create(
      Provider<AdminRepository> adminRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new AdminDashboardViewModel_Factory(adminRepositoryProvider, authRepositoryProvider);
  }

  public static AdminDashboardViewModel newInstance(AdminRepository adminRepository,
      AuthRepository authRepository) {
    return new AdminDashboardViewModel(adminRepository, authRepository);
  }
}
