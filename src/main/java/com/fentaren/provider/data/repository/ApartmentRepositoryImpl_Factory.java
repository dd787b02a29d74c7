/*
 * Builds ApartmentRepositoryImpl objects from the Postgrest plugin, not the whole Supabase client,
 * plus a coroutine dispatcher. Providers are captured when create is called, and get() reads each
 * one and returns a new repository per call.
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
public final class ApartmentRepositoryImpl_Factory implements Factory<ApartmentRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private ApartmentRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.postgrestProvider = postgrestProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public ApartmentRepositoryImpl get() {
    // Postgrest is read before the dispatcher to match the constructor's parameter order, and
    // nothing is cached between calls.
    return newInstance(postgrestProvider.get(), ioProvider.get());
  }

  public static ApartmentRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new ApartmentRepositoryImpl_Factory(postgrestProvider, ioProvider);
  }

  public static ApartmentRepositoryImpl newInstance(Postgrest postgrest, CoroutineDispatcher io) {
    return new ApartmentRepositoryImpl(postgrest, io);
  }
}
