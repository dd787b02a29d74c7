/*
 * Builds BookingDetailViewModel instances from four providers: saved state and the booking,
 * provider and auth repositories. The create method wraps the providers in a factory, and get
 * resolves them and passes them on. The newInstance method is the single construction step that
 * both paths share, and it also takes values that are already resolved.
 */
package com.fentaren.provider.feature.bookings;

import androidx.lifecycle.SavedStateHandle;

import com.fentaren.provider.domain.repository.AuthRepository;
import com.fentaren.provider.domain.repository.BookingRepository;
import com.fentaren.provider.domain.repository.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BookingDetailViewModel_Factory implements Factory<BookingDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BookingRepository> bookingRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private BookingDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Each call resolves all four providers again, in constructor order, so every get returns a new
   * view model. Whether the repositories are shared between view models depends only on each
   * provider's scope.
   */
  @Override
  public BookingDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), bookingRepositoryProvider.get(), providerRepositoryProvider.get(), authRepositoryProvider.get());
  }

  /**
   * The constructor is private, so this static method is the only way to get a factory that wraps
   * these providers.
   */
  public static BookingDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new BookingDetailViewModel_Factory(savedStateHandleProvider, bookingRepositoryProvider, providerRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Builds the view model straight from resolved values without going through any provider. The
   * get method delegates here, so both paths construct it the same way.
   */
  public static BookingDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      BookingRepository bookingRepository, ProviderRepository providerRepository,
      AuthRepository authRepository) {
    return new BookingDetailViewModel(savedStateHandle, bookingRepository, providerRepository, authRepository);
  }
}
