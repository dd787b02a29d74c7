/*
 * Gives Hilt one Supabase client for the whole app, plus the pieces taken from it. Postgrest and
 * Storage are read from that singleton client, so every caller shares its plugins and sign-in
 * session. The client's serializer is built by calling provideJson directly. It is therefore a
 * separate Json instance, with the same settings as the one injected elsewhere.
 */
package com.fentaren.provider.core.data

import android.content.Context
import android.content.SharedPreferences
import com.fentaren.provider.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.serializer.KotlinXSerializer
import io.github.jan.supabase.storage.Storage
import io.github.jan.supabase.storage.storage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import javax.inject.Singleton

/**
 * Client Supabase unique de l'app ; l'URL et la clé anon sont des réglages (res/values/strings.xml).
 */
@Module
@InstallIn(SingletonComponent::class)
object SupabaseModule {

    @Provides
    @Singleton
    fun provideSupabaseClient(@ApplicationContext context: Context): SupabaseClient =
        createSupabaseClient(
            supabaseUrl = context.getString(R.string.supabase_url),
            supabaseKey = context.getString(R.string.supabase_anon_key),
        ) {
            // Default values (is_read = true, platform, app…) are part of the rows the app writes.
            defaultSerializer = KotlinXSerializer(provideJson())
            // Postgrest and Storage must stay installed, because the providers below read them
            // from the client.
            install(Auth)
            install(Postgrest)
            install(Realtime)
            install(Storage)
            install(Functions)
        }

    @Provides
    fun providePostgrest(client: SupabaseClient): Postgrest = client.postgrest

    @Provides
    fun provideStorage(client: SupabaseClient): Storage = client.storage

    /**
     * Unscoped, but Dispatchers.IO is one shared object, so every injection gets the same
     * dispatcher.
     */
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * MODE_PRIVATE limits the file to this app. Singleton scope makes every SharedPreferences
     * injection, such as CredentialStore's, share this one instance.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("provider_prefs", Context.MODE_PRIVATE)

    /**
     * ignoreUnknownKeys lets rows carry columns a DTO does not declare. encodeDefaults sends
     * fields left at their default, such as NotificationReadPatchDto's isRead.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
}
