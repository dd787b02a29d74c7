package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.NotificationRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class NotificationRepositoryModule {

    @Binds
    @Singleton
    abstract fun bind(impl: NotificationRepositoryImpl): NotificationRepository
}
