package com.fentaren.provider.data.repository

import com.fentaren.provider.domain.repository.MessagingRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class MessagingRepositoryModule {

    @Binds
    @Singleton
    abstract fun bind(impl: MessagingRepositoryImpl): MessagingRepository
}
