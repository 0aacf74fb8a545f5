package com.dalveren.app.safemode.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class SafeModeViewModel : ViewModel() {

    private val _resetResult = MutableSharedFlow<ResetResult>(replay = 1)
    val resetResult: SharedFlow<ResetResult> = _resetResult

    /**
     * Full app reset: deletes everything the app stored in its data folder (files, caches,
     * preferences, databases), keeping the native library link, then reports whether all of it
     * went.
     */
    fun resetApp(application: Application) {
        viewModelScope.launch {
            val success = withContext(Dispatchers.IO) {
                val dataDir = File(application.applicationInfo.dataDir)
                (dataDir.listFiles() ?: emptyArray())
                    .filter { it.name != "lib" }
                    .map { it.deleteRecursively() }
                    .all { it }
            }
            _resetResult.emit(ResetResult(success))
        }
    }
}
