/*
 * Registers AdminRepositoryImpl as the app-wide AdminRepository, so each injection of the
 * interface gets one shared instance.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.AdminRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AdminRepositoryModule {
    /**
     * Binds needs no body, and Singleton keeps a single instance.
     */
    @Binds @Singleton
    abstract fun bind(impl: AdminRepositoryImpl): AdminRepository
}
