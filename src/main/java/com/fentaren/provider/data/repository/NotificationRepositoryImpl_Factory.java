/*
 * Builds NotificationRepositoryImpl objects from four inputs: a Supabase client, a kotlinx Json
 * instance, a coroutine dispatcher and a PushNotificationDispatcher. All four providers are fixed
 * when create is called and read on every get(), which constructs a new repository. Any sharing of
 * the Json or the push dispatcher therefore depends on how their providers are scoped.
 */
package com.fentaren.provider.data.repository;

import com.fentaren.provider.core.notifications.PushNotificationDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.Json;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class NotificationRepositoryImpl_Factory implements Factory<NotificationRepositoryImpl> {
  private final Provider<SupabaseClient> supabaseProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<PushNotificationDispatcher> pushDispatcherProvider;

  private NotificationRepositoryImpl_Factory(Provider<SupabaseClient> supabaseProvider,
      Provider<Json> jsonProvider, Provider<CoroutineDispatcher> ioProvider,
      Provider<PushNotificationDispatcher> pushDispatcherProvider) {
    this.supabaseProvider = supabaseProvider;
    this.jsonProvider = jsonProvider;
    this.ioProvider = ioProvider;
    this.pushDispatcherProvider = pushDispatcherProvider;
  }

  @Override
  public NotificationRepositoryImpl get() {
    // Providers are read in constructor order: client, Json, dispatcher, then push dispatcher. If
    // any provider's get() throws, the exception propagates and no repository is built.
    return newInstance(supabaseProvider.get(), jsonProvider.get(), ioProvider.get(), pushDispatcherProvider.get());
  }

  public static NotificationRepositoryImpl_Factory create(
      Provider<SupabaseClient> supabaseProvider, Provider<Json> jsonProvider,
      Provider<CoroutineDispatcher> ioProvider,
      Provider<PushNotificationDispatcher> pushDispatcherProvider) {
    return new NotificationRepositoryImpl_Factory(supabaseProvider, jsonProvider, ioProvider, pushDispatcherProvider);
  }

  public static NotificationRepositoryImpl newInstance(SupabaseClient supabase, Json json,
      CoroutineDispatcher io, PushNotificationDispatcher pushDispatcher) {
    return new NotificationRepositoryImpl(supabase, json, io, pushDispatcher);
  }
}
