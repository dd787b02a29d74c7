/*
 * Binds DashboardRepositoryImpl as the DashboardRepository in Hilt's singleton component, so every
 * injection of the interface gets one shared implementation.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.DashboardRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DashboardRepositoryModule {

    @Binds
    @Singleton
    abstract fun bind(impl: DashboardRepositoryImpl): DashboardRepository
}
