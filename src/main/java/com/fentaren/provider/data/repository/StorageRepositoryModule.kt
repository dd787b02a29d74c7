/*
 * Hilt module that makes StorageRepositoryImpl the single app-wide StorageRepository.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.StorageRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class StorageRepositoryModule {
    @Binds
    @Singleton
    abstract fun bind(impl: StorageRepositoryImpl): StorageRepository
}
