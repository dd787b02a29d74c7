package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.StorageRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class StorageRepositoryModule {
    /**
     * Callers asking for StorageRepository get the single StorageRepositoryImpl.
     */
    @Binds
    @Singleton
    abstract fun bind(impl: StorageRepositoryImpl): StorageRepository
}
