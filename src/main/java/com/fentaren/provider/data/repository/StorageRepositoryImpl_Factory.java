/*
 * Builds StorageRepositoryImpl objects from an Android Context, the Supabase Storage plugin and a
 * coroutine dispatcher. The three providers are stored when create is called, and each get() reads
 * them in constructor order and returns a new repository.
 */
package com.fentaren.provider.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.storage.Storage;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StorageRepositoryImpl_Factory implements Factory<StorageRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private StorageRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<Storage> storageProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public StorageRepositoryImpl get() {
    // The Context comes from whatever provider is bound, so its lifetime, whether application-wide
    // or shorter, is decided by that binding and not here.
    return newInstance(contextProvider.get(), storageProvider.get(), ioProvider.get());
  }

  public static StorageRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<Storage> storageProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new StorageRepositoryImpl_Factory(contextProvider, storageProvider, ioProvider);
  }

  public static StorageRepositoryImpl newInstance(Context context, Storage storage,
      CoroutineDispatcher io) {
    // For callers already holding all three values; the parameter order is context, storage, then
    // dispatcher.
    return new StorageRepositoryImpl(context, storage, io);
  }
}
