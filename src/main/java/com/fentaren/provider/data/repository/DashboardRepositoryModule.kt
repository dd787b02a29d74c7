package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.DashboardRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class DashboardRepositoryModule {

    @Binds
    @Singleton
    abstract fun bind(impl: DashboardRepositoryImpl): DashboardRepository
}
