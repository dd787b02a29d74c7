/*
 * Builds SupportAdminChatViewModel objects for Dagger. create keeps a provider for the
 * SavedStateHandle and one for the admin repository. Each get call pulls one value from each
 * provider and hands both to newInstance, which runs the constructor. newInstance can also be
 * called directly with values already at hand.
 */
package com.fentaren.provider.feature.admin;

import androidx.lifecycle.SavedStateHandle;

import com.fentaren.provider.domain.repository.AdminRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportAdminChatViewModel_Factory implements Factory<SupportAdminChatViewModel> {
  /**
   * The handle is read from this provider on every get call, so each new view model receives
   * whatever handle the provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AdminRepository> adminRepositoryProvider;

  private SupportAdminChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AdminRepository> adminRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.adminRepositoryProvider = adminRepositoryProvider;
  }

  @Override
  public SupportAdminChatViewModel get() {
    // The argument order matches the constructor: the saved state handle first, then the admin
    // repository.
    return newInstance(savedStateHandleProvider.get(), adminRepositoryProvider.get());
  }

  public static SupportAdminChatViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AdminRepository> adminRepositoryProvider) {
    return new SupportAdminChatViewModel_Factory(savedStateHandleProvider, adminRepositoryProvider);
  }

  public static SupportAdminChatViewModel newInstance(SavedStateHandle savedStateHandle,
      AdminRepository adminRepository) {
    return new SupportAdminChatViewModel(savedStateHandle, adminRepository);
  }
}
