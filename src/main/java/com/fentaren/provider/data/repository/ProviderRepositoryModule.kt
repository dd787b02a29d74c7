/*
 * Installed in SingletonComponent, so the binding below is available for the whole application
 * lifetime.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.ProviderRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

// Lie l'implémentation ProviderRepositoryImpl à l'interface ProviderRepository.
@Module
@InstallIn(SingletonComponent::class)
abstract class ProviderRepositoryModule {

    @Binds
    @Singleton
    abstract fun bind(impl: ProviderRepositoryImpl): ProviderRepository
}
