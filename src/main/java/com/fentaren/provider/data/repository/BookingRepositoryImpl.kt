package com.fentaren.provider.data.repository

import com.fentaren.provider.data.remote.dto.ApartmentBookingSnapshotDto
import com.fentaren.provider.data.remote.dto.BookingDto
import com.fentaren.provider.data.remote.dto.BookingStatusUpdateDto
import com.fentaren.provider.data.remote.dto.GuestSnapshotDto
import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.BookingStatus
import com.fentaren.provider.domain.repository.BookingRepository
import com.fentaren.provider.domain.repository.NotificationRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Supabase-backed implementation of [BookingRepository].
 *
 * All database reads run on the injected [CoroutineDispatcher] so callers may
 * invoke these functions from the main thread.
 *
 * Status update contract
 * ──────────────────────
 * • Updating to CONFIRMED → [NotificationRepository.notifyBookingConfirmed]
 * • Updating to CANCELLED → [NotificationRepository.notifyBookingCancelled]
 * • Any other status        → no notification, no error
 */
@Singleton
class BookingRepositoryImpl @Inject constructor(
    private val supabase: SupabaseClient,
    private val notificationRepository: NotificationRepository,
    private val io: CoroutineDispatcher,
) : BookingRepository {

    /**
     * Fetches all bookings related to `providerId`’s apartments.
     *
     * Performs these sequential queries:
     * 1. Collect all `id` values from the `apartments` table where `provider_id = providerId`.
     * 2. Query `bookings` with `apartment_id IN (those ids)`, order by `created_at` descending.
     * 3. Attach apartment and guest snapshots to each booking.
     */
    override suspend fun listForProvider(providerId: String): Result<List<Booking>> =
        withContext(io) {
            // Any query or decoding exception becomes Result.failure instead of propagating.
            runCatching {
                // Step 1 – find all apartment IDs owned by this provider
                val apartmentIds = supabase
                    .from("apartments")
                    .select(Columns.list("id")) {
                        filter { eq("provider_id", providerId) }
                    }
                    .decodeList<ApartmentIdProjection>()
                    .map { it.id }

                // With no apartments there can be no bookings, so return early instead of running
                // queries with an empty IN list.
                if (apartmentIds.isEmpty()) return@runCatching emptyList()

                // Step 2 – fetch every booking for those apartments, newest first
                val bookingDtos = supabase
                    .from("bookings")
                    .select {
                        filter { isIn("apartment_id", apartmentIds) }
                        order(column = "created_at", order = Order.DESCENDING)
                    }
                    .decodeList<BookingDto>()

                // Skips both snapshot queries when the provider's apartments have no bookings.
                if (bookingDtos.isEmpty()) return@runCatching emptyList()

                // Snapshots are fetched for every apartment of the provider, not only booked ones.
                // An id with no matching row leaves apartmentSnapshot null.
                val apartmentSnapshotsById = fetchApartmentSnapshots(apartmentIds)

                // Step 3 – batch-fetch the associated guest profiles
                val userIds = bookingDtos.map { it.userId }.distinct()
                // distinct() keeps the IN list to one entry per guest, e.g. five bookings by two
                // guests send two ids.
                val guestSnapshotsById = fetchGuestSnapshots(userIds)

                // map keeps the created_at descending order from step 2.
                bookingDtos.map { dto ->
                    dto.copy(
                        apartments = apartmentSnapshotsById[dto.apartmentId],
                        profiles = guestSnapshotsById[dto.userId],
                    ).toDomain()
                }
            }
        }

    /**
     * Fetches a single booking by primary key.
     *
     * @return `null` when no booking exists with the given [id]; a non-null [Booking] otherwise.
     */
    override suspend fun getById(id: String): Result<Booking?> =
        withContext(io) {
            runCatching {
                val dto = supabase
                    .from("bookings")
                    .select {
                        filter { eq("id", id) }
                        // A missing id gives an empty list, so firstOrNull returns null and the
                        // Result is success(null) rather than a failure.
                        limit(1)
                    }
                    .decodeList<BookingDto>()
                    .firstOrNull()
                dto?.let {
                    // Fetch associated apartment and guest profile snapshots
                    val apartmentSnapshotsMap = fetchApartmentSnapshots(listOf(it.apartmentId))
                    val guestSnapshotsMap = fetchGuestSnapshots(listOf(it.userId))
                    
                    it.copy(
                        apartments = apartmentSnapshotsMap[it.apartmentId],
                        profiles = guestSnapshotsMap[it.userId]
                    ).toDomain()
                }
            }
        }

    /**
     * Updates the `status` of the booking with [id].
     *
     * Side-effects (their failures do not affect the returned [Result]):
     * - [BookingStatus.CONFIRMED] → [NotificationRepository.notifyBookingConfirmed]
     * - [BookingStatus.CANCELLED] → [NotificationRepository.notifyBookingCancelled]
     */
    override suspend fun updateStatus(id: String, status: BookingStatus): Result<Unit> =
        withContext(io) {
            runCatching {
                // The status is stored as the lowercase enum name, e.g. CONFIRMED becomes
                // "confirmed".
                supabase
                    .from("bookings")
                    .update(BookingStatusUpdateDto(status = status.name.lowercase()))
                    {
                        // Restricts the update to the one booking. No row count is checked, so an
                        // unknown id still returns success.
                        filter { eq("id", id) }
                    }

                // Fire side-effect notifications – success/failure is non-fatal.
                when (status) {
                    // The inner runCatching keeps a failed refetch or notification from failing
                    // the update; the outer Result stays a success. If getById yields a failure or
                    // null, no notification is sent.
                    BookingStatus.CONFIRMED -> runCatching {
                        // Re-fetch the updated booking for the notification.
                        getById(id).getOrNull()?.let { booking ->
                            notificationRepository.notifyBookingConfirmed(booking)
                        }
                    }
                    BookingStatus.CANCELLED -> runCatching {
                        getById(id).getOrNull()?.let { booking ->
                            notificationRepository.notifyBookingCancelled(booking)
                        }
                    }
                    else -> Unit
                }
                // Makes the lambda yield Unit whatever the when expression evaluates to.
                Unit
            }
        }

    // ------------------------------------------------------------------
    // Private helpers
    // ------------------------------------------------------------------

    /**
     * Fetches previews for all [ids] from `apartments` in a single query,
     * keyed by apartment id.
     */
    private suspend fun fetchApartmentSnapshots(
        ids: List<String>,
    ): Map<String, ApartmentBookingSnapshotDto> {
        // Avoids a query with an empty IN list; callers then see null snapshots.
        if (ids.isEmpty()) return emptyMap()
        return supabase
            .from("apartments")
            .select(Columns.raw("id,name,ville,images")) {
                filter { isIn("id", ids) }
            }
            .decodeList<ApartmentBookingSnapshotDto>()
            .associateBy { it.id }
    }

    /**
     * Fetches guest profile snapshots for all [ids] from `profiles` in a single query.
     *
     * Only rows where `id` is non-null are indexed in the returned map.
     */
    private suspend fun fetchGuestSnapshots(
        ids: List<String>,
    ): Map<String, GuestSnapshotDto> {
        if (ids.isEmpty()) return emptyMap()
        // Rows with a null id are dropped before keying, so the `!!` in associateBy never throws.
        return supabase
            .from("profiles")
            .select(Columns.raw("id,nom,prenom,telephone")) {
                filter { isIn("id", ids) }
            }
            .decodeList<GuestSnapshotDto>()
            .filter { it.id != null }
            .associateBy { it.id!! }
    }
}
