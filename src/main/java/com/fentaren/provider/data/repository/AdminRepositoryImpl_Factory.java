/*
 * Builds AdminRepositoryImpl objects from a Supabase client and a coroutine dispatcher. Both
 * providers are captured when create is called and read again on every get(), which constructs a
 * new repository each time.
 */
package com.fentaren.provider.data.repository;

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
public final class AdminRepositoryImpl_Factory implements Factory<AdminRepositoryImpl> {
  private final Provider<SupabaseClient> supabaseProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private AdminRepositoryImpl_Factory(Provider<SupabaseClient> supabaseProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.supabaseProvider = supabaseProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public AdminRepositoryImpl get() {
    return newInstance(supabaseProvider.get(), ioProvider.get());
  }

  public static AdminRepositoryImpl_Factory create(Provider<SupabaseClient> supabaseProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new AdminRepositoryImpl_Factory(supabaseProvider, ioProvider);
  }

  public static AdminRepositoryImpl newInstance(SupabaseClient supabase, CoroutineDispatcher io) {
    // Performs the same construction that get() uses, for callers that already hold a client and a
    // dispatcher.
    return new AdminRepositoryImpl(supabase, io);
  }
}
