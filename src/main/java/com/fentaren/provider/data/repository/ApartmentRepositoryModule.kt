package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.ApartmentRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/** Enregistre [ApartmentRepositoryImpl]. */
@Module
abstract class ApartmentRepositoryModule {
    @Binds
    @Singleton
    abstract fun bind(impl: ApartmentRepositoryImpl): ApartmentRepository
}
