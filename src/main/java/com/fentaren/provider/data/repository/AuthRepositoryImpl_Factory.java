/*
 * Builds AuthRepositoryImpl objects from a Supabase client, a coroutine dispatcher and an
 * FcmTokenManager. The token manager comes from its own provider, so its lifetime is set by how
 * that provider is scoped, not by this class. Every get() reads all three providers and returns a
 * new repository.
 */
package com.fentaren.provider.data.repository;

import com.fentaren.provider.core.notifications.FcmTokenManager;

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
public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<SupabaseClient> supabaseProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<FcmTokenManager> fcmTokenManagerProvider;

  private AuthRepositoryImpl_Factory(Provider<SupabaseClient> supabaseProvider,
      Provider<CoroutineDispatcher> ioProvider, Provider<FcmTokenManager> fcmTokenManagerProvider) {
    this.supabaseProvider = supabaseProvider;
    this.ioProvider = ioProvider;
    this.fcmTokenManagerProvider = fcmTokenManagerProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The order is client, dispatcher, then token manager, matching the constructor. This differs
    // from FcmTokenManager_Factory, where the dispatcher comes last.
    return newInstance(supabaseProvider.get(), ioProvider.get(), fcmTokenManagerProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<SupabaseClient> supabaseProvider,
      Provider<CoroutineDispatcher> ioProvider,
      Provider<FcmTokenManager> fcmTokenManagerProvider) {
    return new AuthRepositoryImpl_Factory(supabaseProvider, ioProvider, fcmTokenManagerProvider);
  }

  public static AuthRepositoryImpl newInstance(SupabaseClient supabase, CoroutineDispatcher io,
      FcmTokenManager fcmTokenManager) {
    return new AuthRepositoryImpl(supabase, io, fcmTokenManager);
  }
}
