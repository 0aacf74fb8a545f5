package com.dalveren.luban.api.dreerror

import java.io.File

/**
 * The DRE (leego engine) error module: the engine hands an error, non-fatal or critical non-fatal
 * to [collectAndReport]; a stored error file goes out with [reportDreErrorData], files left by an
 * earlier run with [reportExistsData].
 */
interface DreErrorModuleApi {
    enum class DreErrorType {
        ERROR,
        NONFATAL,
        CRITICAL_NONFATAL
    }

    fun reportDreErrorData(file: File?, eventUUID: String)

    fun collectAndReport(
        dreErrorData: String,
        dreBundleVersion: String,
        dreBundleName: String,
        dreEngineVersion: String,
        dreErrorType: DreErrorType
    )

    /** Per error type, its attribute sample rate while it is on (else 0). */
    fun reportDreAttributeInfo(): Map<String, Int>

    suspend fun reportExistsData()
}
