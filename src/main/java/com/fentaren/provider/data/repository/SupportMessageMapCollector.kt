/*
 * Turns realtime database change events into AdminSupportMessage values by decoding each event's
 * record as SupportMsgAdminDto, mapping it to the domain type and passing it to the wrapped
 * collector.
 */
package com.fentaren.provider.data.repository

import com.fentaren.provider.feature.admin.AdminSupportMessage
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.realtime.HasRecord
import io.github.jan.supabase.realtime.PostgresAction
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector

@OptIn(SupabaseInternal::class)
class SupportMessageMapCollector(
    private val collector: FlowCollector<AdminSupportMessage>,
) : FlowCollector<PostgresAction> {
    override suspend fun emit(value: PostgresAction) {
        // Only Insert actions are expected here; any other action fails this cast and ends
        // collection with an exception.
        val record: HasRecord = value as PostgresAction.Insert
        val dto = record.serializer.decode<SupportMsgAdminDto>(
            typeOf<SupportMsgAdminDto>(),
            record.record.toString(),
        )
        collector.emit(dto.toDomain())
    }
}
