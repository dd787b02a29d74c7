/*
 * Builds FcmTokenManager objects from a Supabase client, SharedPreferences and a coroutine
 * dispatcher. The three providers are fixed when create is called and each one is read on every
 * get(), so whether managers share dependencies depends on how those providers are scoped.
 */
package com.fentaren.provider.core.notifications;

import android.content.SharedPreferences;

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
public final class FcmTokenManager_Factory implements Factory<FcmTokenManager> {
  private final Provider<SupabaseClient> supabaseProvider;

  private final Provider<SharedPreferences> storageProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private FcmTokenManager_Factory(Provider<SupabaseClient> supabaseProvider,
      Provider<SharedPreferences> storageProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.supabaseProvider = supabaseProvider;
    this.storageProvider = storageProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public FcmTokenManager get() {
    // Each call builds a new manager and nothing is cached here, so one shared instance can only
    // come from a scoped provider wrapped around this factory.
    return newInstance(supabaseProvider.get(), storageProvider.get(), ioProvider.get());
  }

  public static FcmTokenManager_Factory create(Provider<SupabaseClient> supabaseProvider,
      Provider<SharedPreferences> storageProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new FcmTokenManager_Factory(supabaseProvider, storageProvider, ioProvider);
  }

  public static FcmTokenManager newInstance(SupabaseClient supabase, SharedPreferences storage,
      CoroutineDispatcher io) {
    return new FcmTokenManager(supabase, storage, io);
  }
}
