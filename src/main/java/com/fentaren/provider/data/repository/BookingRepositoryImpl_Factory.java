/*
 * Builds BookingRepositoryImpl objects from a Supabase client, a NotificationRepository and a
 * coroutine dispatcher. The notification dependency is typed by the domain interface, not
 * NotificationRepositoryImpl, so whichever binding supplies that interface decides the concrete
 * type. Providers are fixed when create is called and read on every get(), which returns a new
 * repository each call.
 */
package com.fentaren.provider.data.repository;

import com.fentaren.provider.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BookingRepositoryImpl_Factory implements Factory<BookingRepositoryImpl> {
  private final Provider<SupabaseClient> supabaseProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private BookingRepositoryImpl_Factory(Provider<SupabaseClient> supabaseProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.supabaseProvider = supabaseProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public BookingRepositoryImpl get() {
    // The notification repository sits between the client and the dispatcher, matching the
    // constructor. Changing that parameter order means changing this call and newInstance
    // together.
    return newInstance(supabaseProvider.get(), notificationRepositoryProvider.get(), ioProvider.get());
  }

  public static BookingRepositoryImpl_Factory create(Provider<SupabaseClient> supabaseProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new BookingRepositoryImpl_Factory(supabaseProvider, notificationRepositoryProvider, ioProvider);
  }

  public static BookingRepositoryImpl newInstance(SupabaseClient supabase,
      NotificationRepository notificationRepository, CoroutineDispatcher io) {
    return new BookingRepositoryImpl(supabase, notificationRepository, io);
  }
}
