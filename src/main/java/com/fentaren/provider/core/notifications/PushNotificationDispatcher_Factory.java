/*
 * Builds PushNotificationDispatcher objects from a Supabase client and a coroutine dispatcher,
 * taken from providers fixed when create is called. get() reads both providers again and returns a
 * new dispatcher object on each call, while newInstance builds one from values the caller already
 * holds.
 */
package com.fentaren.provider.core.notifications;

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
public final class PushNotificationDispatcher_Factory implements Factory<PushNotificationDispatcher> {
  private final Provider<SupabaseClient> supabaseProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private PushNotificationDispatcher_Factory(Provider<SupabaseClient> supabaseProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.supabaseProvider = supabaseProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public PushNotificationDispatcher get() {
    return newInstance(supabaseProvider.get(), ioProvider.get());
  }

  public static PushNotificationDispatcher_Factory create(
      Provider<SupabaseClient> supabaseProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new PushNotificationDispatcher_Factory(supabaseProvider, ioProvider);
  }

  public static PushNotificationDispatcher newInstance(SupabaseClient supabase,
      CoroutineDispatcher io) {
    // Arguments pass straight through in the constructor's order, client first and dispatcher
    // second.
    return new PushNotificationDispatcher(supabase, io);
  }
}
