/*
 * Hilt module that makes BookingRepositoryImpl the application-wide implementation behind
 * BookingRepository.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.BookingRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

// ── DI ────────────────────────────────────────────────────────────────────────

@Module
@InstallIn(SingletonComponent::class)
abstract class BookingRepositoryModule {
    /**
     * Singleton scope means every consumer in the singleton component shares the same
     * implementation instance.
     */
    @Binds @Singleton abstract fun bind(impl: BookingRepositoryImpl): BookingRepository
}
