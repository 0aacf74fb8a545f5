package com.dalveren.luban.threads

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** The scope of Luban's long-running monitors; a failed job does not cancel the others. */
object LubanScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = ThreadScopes.luban.coroutineContext
}
