/*
 * Uploads a user's apartment image or video from a content Uri to a Supabase Storage bucket and
 * returns its public URL inside a Result. Each upload runs on the injected dispatcher, checks the
 * size, picks a MIME type and file extension, and reads the whole stream into memory. It then
 * uploads under a userId-prefixed name without overwriting and asks the bucket for the public URL.
 */
package com.fentaren.provider.data.repository

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.fentaren.provider.domain.repository.StorageRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.storage.Storage
import io.ktor.http.ContentType
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Implémentation Supabase Storage pour l'upload d'images et vidéos d'appartement.
 * Limite la taille des images (≤ 10 Mo) et des vidéos (≤ 50 Mo).
 */
@Singleton
class StorageRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val storage: Storage,
    private val io: CoroutineDispatcher
) : StorageRepository {

    override suspend fun uploadApartmentImage(
        userId: String,
        uri: Uri
    ): Result<String> = withContext(io) {
        // runCatching turns a size rejection, an unreadable stream or an upload error into
        // Result.failure instead of throwing to the caller.
        runCatching {
            ensureUnderSize(uri, MAX_IMAGE_BYTES, "Image trop volumineuse (max 10 Mo).")
            val mime = resolveMime(uri)
            // The extension is the MIME subtype, so "image/png" gives "png"; HEIC and HEIF were
            // already mapped to "image/jpeg" by resolveMime, so they give "jpeg".
            val ext = mime.substringAfter('/').takeIf { it.isNotBlank() } ?: "jpeg"
            // The name is the userId folder plus millisecond time and a base-36 random suffix, so
            // two uploads in the same millisecond differ unless the random part collides.
            val filename = "${userId}/${System.currentTimeMillis()}_${Random.nextInt(0, Int.MAX_VALUE).toString(36)}.$ext"
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw IllegalStateException("Impossible de lire l'image sélectionnée.")

            val bucket = storage.from(IMAGE_BUCKET)
            bucket.upload(filename, bytes) {
                // With upsert off, an existing object with the same name makes the upload fail
                // rather than be replaced.
                upsert = false
                contentType = ContentType.parse(mime)
            }

            bucket.publicUrl(filename)
        }
    }

    override suspend fun uploadApartmentVideo(
        userId: String,
        uri: Uri
    ): Result<String> = withContext(io) {
        runCatching {
            ensureUnderSize(uri, MAX_VIDEO_BYTES, "Vidéo trop volumineuse (max 50 Mo).")
            // Matching is by substring, so "video/3gpp" gives "3gp"; any other type, such as
            // "video/quicktime", gets "mp4" but keeps its own content type.
            val type = context.contentResolver.getType(uri) ?: "video/mp4"
            val ext = when {
                type.contains("mp4") -> "mp4"
                type.contains("3gp") -> "3gp"
                type.contains("webm") -> "webm"
                else -> "mp4"
            }
            val filename = "${userId}/${System.currentTimeMillis()}_${Random.nextInt(0, Int.MAX_VALUE).toString(36)}.$ext"
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw IllegalStateException("Impossible de lire la vidéo sélectionnée.")

            val bucket = storage.from(VIDEO_BUCKET)
            bucket.upload(filename, bytes) {
                upsert = false
                contentType = ContentType.parse(type)
            }

            bucket.publicUrl(filename)
        }
    }

    /** Rejects files larger than [maxBytes]; an unknown size is accepted. */
    private fun ensureUnderSize(uri: Uri, maxBytes: Long, errorMessage: String) {
        // A failed open or a null descriptor yields -1, and AssetFileDescriptor can itself report
        // an unknown length as -1.
        val size = runCatching {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        }.getOrNull() ?: -1L

        // Sizes 0 and -1 pass both checks and are accepted; 12_000_000 bytes against the image
        // limit throws.
        if (size in 1L..maxBytes) return
        if (size > maxBytes) throw IllegalStateException(errorMessage)
    }

    private fun resolveMime(uri: Uri): String {
        // Falls back from the resolver's type to the type of the URL's extension, then to
        // image/jpeg.
        val raw = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
            ?: "image/jpeg"
        // Lowercasing is only for the comparison; any other value is returned with its original
        // case.
        return when (raw.lowercase(Locale.ROOT)) {
            "image/heic", "image/heif", "image/jpg" -> "image/jpeg"
            else -> raw
        }
    }

    private companion object {
        const val IMAGE_BUCKET = "apartments-images"
        const val VIDEO_BUCKET = "apartment-videos"

        /**
         * Limits are decimal megabytes, so 10 Mo means 10_000_000 bytes.
         */
        const val MAX_IMAGE_BYTES = 10_000_000L
        const val MAX_VIDEO_BYTES = 50_000_000L
    }
}
