package com.dalveren.leego.codepush

/**
 * Told once whether a run of code-push tasks finished successfully.
 */
interface ITaskResult {
    fun onResult(isSuccess: Boolean)
}
