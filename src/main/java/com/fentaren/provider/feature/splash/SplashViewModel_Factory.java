/*
 * Builds SplashViewModel instances for Dagger from an auth repository provider and a provider
 * repository provider. get() takes one value from each provider and hands both to newInstance. The
 * factory is built only through create(), because its constructor is private.
 */
package com.fentaren.provider.feature.splash;

import com.fentaren.provider.domain.repository.AuthRepository;
import com.fentaren.provider.domain.repository.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private SplashViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Auth comes first to match the SplashViewModel constructor, and swapping the two would not
    // compile because their types differ.
    return newInstance(authRepositoryProvider.get(), providerRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider) {
    return new SplashViewModel_Factory(authRepositoryProvider, providerRepositoryProvider);
  }

  public static SplashViewModel newInstance(AuthRepository authRepository,
      ProviderRepository providerRepository) {
    return new SplashViewModel(authRepository, providerRepository);
  }
}
