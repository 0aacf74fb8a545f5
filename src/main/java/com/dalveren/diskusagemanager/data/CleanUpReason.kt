package com.dalveren.diskusagemanager.data

/**
 * Why a clean-up runs: the device is low on storage, or the user asked for it.
 */
enum class CleanUpReason {
    LowStorage,
    Manual,
}
