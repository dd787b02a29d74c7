/*
 * Builds MessagingRepositoryImpl objects from a Supabase client, a NotificationRepository and a
 * coroutine dispatcher, the same inputs the booking repository factory takes. The notification
 * dependency is typed by its domain interface, so the binding for that interface picks the
 * implementation. Each get() reads all three providers and constructs a new repository.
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
public final class MessagingRepositoryImpl_Factory implements Factory<MessagingRepositoryImpl> {
  private final Provider<SupabaseClient> supabaseProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private MessagingRepositoryImpl_Factory(Provider<SupabaseClient> supabaseProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.supabaseProvider = supabaseProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public MessagingRepositoryImpl get() {
    // Argument order is client, notification repository, then dispatcher, matching the
    // constructor. Each provider is read once per call and nothing is kept afterwards.
    return newInstance(supabaseProvider.get(), notificationRepositoryProvider.get(), ioProvider.get());
  }

  public static MessagingRepositoryImpl_Factory create(Provider<SupabaseClient> supabaseProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new MessagingRepositoryImpl_Factory(supabaseProvider, notificationRepositoryProvider, ioProvider);
  }

  public static MessagingRepositoryImpl newInstance(SupabaseClient supabase,
      NotificationRepository notificationRepository, CoroutineDispatcher io) {
    return new MessagingRepositoryImpl(supabase, notificationRepository, io);
  }
}
