package com.dalveren.diskusagemanager.data

/**
 * Why a clean-up runs: the device is low on storage, the user asked for it, or a routine run.
 */
enum class CleanUpReason {
    LowStorage,
    Manual,
    Regular,
}
