package com.dalveren.luban.common.reporter

import com.dalveren.luban.common.model.ReportableData

/**
 * Sends one record; answers whether the endpoint took it.
 */
interface Reporter {
    suspend fun report(data: ReportableData): Boolean
}
