/*
 * Builds ProfileRepositoryImpl objects from the Postgrest plugin and a coroutine dispatcher,
 * taking only the database module rather than the full Supabase client. create stores both
 * providers, and get() reads them and builds a new repository on each call.
 */
package com.fentaren.provider.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private ProfileRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.postgrestProvider = postgrestProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    return newInstance(postgrestProvider.get(), ioProvider.get());
  }

  public static ProfileRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new ProfileRepositoryImpl_Factory(postgrestProvider, ioProvider);
  }

  public static ProfileRepositoryImpl newInstance(Postgrest postgrest, CoroutineDispatcher io) {
    // Performs the same construction as get(), for callers holding ready values. Postgrest comes
    // first and the dispatcher second, as the constructor expects.
    return new ProfileRepositoryImpl(postgrest, io);
  }
}
