package com.dalveren.app.dre.codepush

import com.dalveren.leego.codepush.ITaskResult

/**
 * Entry point of code push for the app. recover runs the safe-mode tasks of the loaded code-push
 * profile; no profile is loaded in this build, so there are no safe-mode tasks and recovery
 * reports failure, as a profile with empty safe-mode task lists does.
 */
class CodePushManager private constructor() {

    fun recover(result: ITaskResult) {
        result.onResult(false)
    }

    companion object {
        @JvmStatic
        val instance: CodePushManager by lazy { CodePushManager() }
    }
}
