package com.dalveren.luban.api.javacrash

import java.io.File

/**
 * The Java crash module: reports crash files (at once, or waiting for the upload), their extra
 * data and the exceptions that the crash protector caught.
 */
interface JavaCrashModuleApi {
    fun reportJavaCrashExtraData(eventUUID: String, file: File?, scene: String)

    fun reportProtectedException(t: Throwable)

    fun registCrashProtector()

    fun finishMiddleActivity()

    fun reportSync(file: File?, eventUUID: String): Boolean

    suspend fun reportExistsData(dirPath: String)
}
