/*
 * Builds VerifyEmailViewModel instances from two providers, one per constructor argument. Callers
 * get a factory through create and then call get, which routes through newInstance, the
 * construction step that also accepts already resolved values.
 */
package com.fentaren.provider.feature.auth.verifyemail;

import androidx.lifecycle.SavedStateHandle;

import com.fentaren.provider.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerifyEmailViewModel_Factory implements Factory<VerifyEmailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private VerifyEmailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Each call asks both providers again and returns a new view model, so whether the dependencies
   * are shared depends on how those providers are scoped.
   */
  @Override
  public VerifyEmailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), authRepositoryProvider.get());
  }

  public static VerifyEmailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new VerifyEmailViewModel_Factory(savedStateHandleProvider, authRepositoryProvider);
  }

  public static VerifyEmailViewModel newInstance(SavedStateHandle savedStateHandle,
      AuthRepository authRepository) {
    return new VerifyEmailViewModel(savedStateHandle, authRepository);
  }
}
