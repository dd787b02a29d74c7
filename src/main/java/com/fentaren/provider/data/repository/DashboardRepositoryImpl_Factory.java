/*
 * Builds DashboardRepositoryImpl objects from a Supabase client and a coroutine dispatcher. Both
 * providers are stored by create and read on every get(), so each call yields a new repository,
 * and sharing one instance relies on scoping outside this class.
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
public final class DashboardRepositoryImpl_Factory implements Factory<DashboardRepositoryImpl> {
  private final Provider<SupabaseClient> supabaseProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private DashboardRepositoryImpl_Factory(Provider<SupabaseClient> supabaseProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.supabaseProvider = supabaseProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public DashboardRepositoryImpl get() {
    return newInstance(supabaseProvider.get(), ioProvider.get());
  }

  public static DashboardRepositoryImpl_Factory create(Provider<SupabaseClient> supabaseProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new DashboardRepositoryImpl_Factory(supabaseProvider, ioProvider);
  }

  public static DashboardRepositoryImpl newInstance(SupabaseClient supabase, CoroutineDispatcher io) {
    // Direct construction path for callers already holding the client and dispatcher; get() routes
    // through it too.
    return new DashboardRepositoryImpl(supabase, io);
  }
}
