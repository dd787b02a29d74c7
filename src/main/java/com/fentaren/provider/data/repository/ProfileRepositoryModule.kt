package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.ProfileRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Dagger binding module for [ProfileRepositoryImpl] → [ProfileRepository].
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class ProfileRepositoryModule {

    /**
     * Binds the concrete implementation to the domain interface.
     *
     * @param impl The [ProfileRepositoryImpl] implementation.
     * @return The [ProfileRepository] type binding.
     */
    @Binds
    @Singleton
    abstract fun bind(impl: ProfileRepositoryImpl): ProfileRepository
}
