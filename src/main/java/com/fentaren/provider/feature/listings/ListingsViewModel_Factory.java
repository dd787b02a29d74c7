/*
 * Builds ListingsViewModel instances for Dagger from an ApartmentRepository provider and an
 * AuthRepository provider kept since construction. create wraps the two providers into a factory.
 * get resolves both and passes them to newInstance, which calls the view model constructor with
 * the apartment repository first and the auth repository second.
 */
package com.fentaren.provider.feature.listings;

import com.fentaren.provider.domain.repository.ApartmentRepository;
import com.fentaren.provider.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ListingsViewModel_Factory implements Factory<ListingsViewModel> {
  private final Provider<ApartmentRepository> apartmentRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private ListingsViewModel_Factory(Provider<ApartmentRepository> apartmentRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.apartmentRepositoryProvider = apartmentRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ListingsViewModel get() {
    // Both providers are asked again on every call, so whether two view models share a repository
    // depends on how those providers are scoped.
    return newInstance(apartmentRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static ListingsViewModel_Factory create(
      Provider<ApartmentRepository> apartmentRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ListingsViewModel_Factory(apartmentRepositoryProvider, authRepositoryProvider);
  }

  public static ListingsViewModel newInstance(ApartmentRepository apartmentRepository,
      AuthRepository authRepository) {
    return new ListingsViewModel(apartmentRepository, authRepository);
  }
}
