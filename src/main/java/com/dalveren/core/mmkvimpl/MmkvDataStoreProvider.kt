package com.dalveren.core.mmkvimpl

import android.content.Context
import com.dalveren.core.datastore.DataStoreProvider

/**
 * Data stores kept in MMKV files of the given context's app.
 */
class MmkvDataStoreProvider(val context: Context) : DataStoreProvider
