/*
 * Builds ResetPasswordViewModel instances for Dagger. create() stores three providers:
 * SavedStateHandle, AuthRepository and CredentialStore. Each get() call asks every provider for a
 * value and passes the three, in that order, to newInstance, which calls the constructor. Whether
 * repeated calls share dependencies depends on how each provider is scoped.
 */
package com.fentaren.provider.feature.auth.forgotpassword;

import androidx.lifecycle.SavedStateHandle;

import com.fentaren.provider.core.security.CredentialStore;
import com.fentaren.provider.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResetPasswordViewModel_Factory implements Factory<ResetPasswordViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CredentialStore> credentialStoreProvider;

  private ResetPasswordViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CredentialStore> credentialStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.credentialStoreProvider = credentialStoreProvider;
  }

  @Override
  public ResetPasswordViewModel get() {
    // Providers are queried on every call and nothing is cached here, so each view model receives
    // whatever the providers hand out at that moment.
    return newInstance(savedStateHandleProvider.get(), authRepositoryProvider.get(), credentialStoreProvider.get());
  }

  public static ResetPasswordViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CredentialStore> credentialStoreProvider) {
    return new ResetPasswordViewModel_Factory(savedStateHandleProvider, authRepositoryProvider, credentialStoreProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold all three
   * dependencies.
   */
  public static ResetPasswordViewModel newInstance(SavedStateHandle savedStateHandle,
      AuthRepository authRepository, CredentialStore credentialStore) {
    return new ResetPasswordViewModel(savedStateHandle, authRepository, credentialStore);
  }
}
