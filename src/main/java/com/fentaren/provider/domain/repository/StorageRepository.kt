/*
 * Declares apartment image and video uploads from a Uri under a user id, each yielding a
 * Result<String>.
 */
package com.fentaren.provider.domain.repository

import android.net.Uri

interface StorageRepository {
    suspend fun uploadApartmentImage(userId: String, uri: Uri): Result<String>
    suspend fun uploadApartmentVideo(userId: String, uri: Uri): Result<String>
}
