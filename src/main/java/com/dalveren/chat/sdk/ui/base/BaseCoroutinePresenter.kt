/*
 * Base presenter holding a nullable view and a main-thread coroutine scope. attach stores the view
 * then calls onViewBound; onStart, onPause and onStop are final no-ops.
 */
package com.dalveren.chat.sdk.ui.base

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

abstract class BaseCoroutinePresenter<T> : BasePresenter<T> {

    @JvmField
    var _view: T? = null
    val view: T? get() = _view
    fun attach(view: T) {
        _view = view
        onViewBound()
    }

    override fun onViewBound() {}

    /**
     * The supervisor job stops one failed child from cancelling its siblings.
     */
    val scope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    override fun onCreate(owner: LifecycleOwner?) {}

    final override fun onStart(owner: LifecycleOwner?) {}

    override fun onResume(owner: LifecycleOwner?) {}

    final override fun onPause(owner: LifecycleOwner?) {}

    final override fun onStop() {}

    override fun onDestroy(owner: LifecycleOwner) {
        _view = null
        // Only children are cancelled, so the scope itself stays active and could launch again.
        scope.coroutineContext.cancelChildren()
    }
}
