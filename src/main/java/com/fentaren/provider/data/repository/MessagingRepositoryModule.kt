/*
 * Binds MessagingRepositoryImpl as the MessagingRepository in Hilt's singleton component, so every
 * injection of the interface gets one shared implementation.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.MessagingRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class MessagingRepositoryModule {

    @Binds
    @Singleton
    abstract fun bind(impl: MessagingRepositoryImpl): MessagingRepository
}
