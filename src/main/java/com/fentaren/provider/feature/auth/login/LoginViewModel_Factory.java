/*
 * Builds LoginViewModel instances for Dagger. create() keeps an AuthRepository provider and a
 * CredentialStore provider. Each get() pulls one value from each and hands both, in that order, to
 * newInstance, which calls the constructor.
 */
package com.fentaren.provider.feature.auth.login;

import com.fentaren.provider.core.security.CredentialStore;
import com.fentaren.provider.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CredentialStore> credentialStoreProvider;

  private LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<CredentialStore> credentialStoreProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.credentialStoreProvider = credentialStoreProvider;
  }

  @Override
  public LoginViewModel get() {
    // Both providers are asked again on each call, and nothing is cached in the factory.
    return newInstance(authRepositoryProvider.get(), credentialStoreProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CredentialStore> credentialStoreProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, credentialStoreProvider);
  }

  /**
   * Lets callers that already hold both dependencies construct the view model directly.
   */
  public static LoginViewModel newInstance(AuthRepository authRepository,
      CredentialStore credentialStore) {
    return new LoginViewModel(authRepository, credentialStore);
  }
}
