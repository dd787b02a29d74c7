/*
 * Hilt module, installed in the application-wide singleton component, that makes requests for
 * ApartmentRepository receive ApartmentRepositoryImpl.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.ApartmentRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Enregistre [ApartmentRepositoryImpl]. */
@Module
@InstallIn(SingletonComponent::class)
abstract class ApartmentRepositoryModule {
    /**
     * Singleton scoping shares one instance across all injections.
     */
    @Binds
    @Singleton
    abstract fun bind(impl: ApartmentRepositoryImpl): ApartmentRepository
}
