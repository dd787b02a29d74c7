/*
 * Builds ApartmentEditViewModel objects for Dagger from four dependencies: a SavedStateHandle plus
 * the apartment, auth and storage repositories. create stores one provider per dependency without
 * resolving any of them. Each call to get asks all four providers for a value and passes the
 * results, in constructor order, to newInstance, which calls the constructor. newInstance can be
 * called directly when the four values already exist.
 */
package com.fentaren.provider.feature.apartment_edit;

import androidx.lifecycle.SavedStateHandle;

import com.fentaren.provider.domain.repository.ApartmentRepository;
import com.fentaren.provider.domain.repository.AuthRepository;
import com.fentaren.provider.domain.repository.StorageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApartmentEditViewModel_Factory implements Factory<ApartmentEditViewModel> {
  /**
   * This provider is resolved on each get call, so every new view model is handed whatever handle
   * the provider returns then.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The apartment repository provider is stored rather than its value, so the repository lookup is
   * deferred until get runs.
   */
  private final Provider<ApartmentRepository> apartmentRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * The storage repository provider likewise is only invoked inside get, once for each view model
   * built.
   */
  private final Provider<StorageRepository> storageRepositoryProvider;

  private ApartmentEditViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApartmentRepository> apartmentRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StorageRepository> storageRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apartmentRepositoryProvider = apartmentRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  @Override
  public ApartmentEditViewModel get() {
    // All four providers are called on every get, in this order: handle, apartment, auth, storage.
    // The order must match the parameters of newInstance and of the constructor.
    return newInstance(savedStateHandleProvider.get(), apartmentRepositoryProvider.get(), authRepositoryProvider.get(), storageRepositoryProvider.get());
  }

  public static ApartmentEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApartmentRepository> apartmentRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StorageRepository> storageRepositoryProvider) {
    return new ApartmentEditViewModel_Factory(savedStateHandleProvider, apartmentRepositoryProvider, authRepositoryProvider, storageRepositoryProvider);
  }

  /**
   * This mirrors the constructor exactly, so adding or reordering a constructor parameter means
   * changing this method, get and create together.
   */
  public static ApartmentEditViewModel newInstance(SavedStateHandle savedStateHandle,
      ApartmentRepository apartmentRepository, AuthRepository authRepository,
      StorageRepository storageRepository) {
    return new ApartmentEditViewModel(savedStateHandle, apartmentRepository, authRepository, storageRepository);
  }
}
