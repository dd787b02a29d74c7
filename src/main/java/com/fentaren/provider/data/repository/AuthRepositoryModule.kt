/*
 * Hilt module installed in the singleton component, so every injection of AuthRepository resolves
 * to AuthRepositoryImpl.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.AuthRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

// ---------------------------------------------------------------------------
// Hilt DI module — binds the interface to its implementation
// ---------------------------------------------------------------------------

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthRepositoryModule {
    /**
     * Binds needs no body, but Dagger must be able to build AuthRepositoryImpl itself; Singleton
     * keeps one shared instance for the component's lifetime.
     */
    @Binds
    @Singleton
    abstract fun bind(impl: AuthRepositoryImpl): AuthRepository
}
