/*
 * Declares loading one provider's DashboardStats, wrapped in a Result.
 */
package com.fentaren.provider.domain.repository

import com.fentaren.provider.feature.dashboard.DashboardStats

interface DashboardRepository {
    suspend fun fetchStats(providerId: String): Result<DashboardStats>
}
