/*
 * Builds ProviderBookingsViewModel instances from a booking repository provider and an auth
 * repository provider. Callers get a factory through create and call get, which resolves both
 * providers and hands the values to newInstance, the shared construction step.
 */
package com.fentaren.provider.feature.bookings;

import com.fentaren.provider.domain.repository.AuthRepository;
import com.fentaren.provider.domain.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProviderBookingsViewModel_Factory implements Factory<ProviderBookingsViewModel> {
  private final Provider<BookingRepository> bookingRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private ProviderBookingsViewModel_Factory(Provider<BookingRepository> bookingRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Each call resolves both providers again and returns a new view model, so whether the
   * repositories are shared depends on the providers' scope.
   */
  @Override
  public ProviderBookingsViewModel get() {
    return newInstance(bookingRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static ProviderBookingsViewModel_Factory create(
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ProviderBookingsViewModel_Factory(bookingRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Builds the view model from values that are already resolved, without using any provider.
   */
  public static ProviderBookingsViewModel newInstance(BookingRepository bookingRepository,
      AuthRepository authRepository) {
    return new ProviderBookingsViewModel(bookingRepository, authRepository);
  }
}
