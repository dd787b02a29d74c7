/*
 * Builds ProviderRepositoryImpl objects from the Postgrest plugin and a coroutine dispatcher. The
 * providers passed to create are kept for the factory's lifetime, and each get() reads both and
 * returns a new repository, so reuse depends on the scope around this factory.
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
public final class ProviderRepositoryImpl_Factory implements Factory<ProviderRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private ProviderRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.postgrestProvider = postgrestProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public ProviderRepositoryImpl get() {
    // Postgrest is read before the dispatcher, matching the constructor, and no instance is
    // cached.
    return newInstance(postgrestProvider.get(), ioProvider.get());
  }

  public static ProviderRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new ProviderRepositoryImpl_Factory(postgrestProvider, ioProvider);
  }

  public static ProviderRepositoryImpl newInstance(Postgrest postgrest, CoroutineDispatcher io) {
    return new ProviderRepositoryImpl(postgrest, io);
  }
}
