package com.dalveren.leego.render.common

import android.view.View

/**
 * A root view that scripts drive through the UI manager: its template, its data and the actions
 * scripts register on it.
 */
interface DREOperationView {

    fun setTemplate(template: String?)

    fun update(data: String?)

    fun updateDataByKey(key: String?, data: String?)

    fun updateDataByPath(path: String, action: String, info: String)

    fun batchUpdateData(data: String?)

    fun batchUpdateDataByPath(datas: String)

    fun registerActionDelegate(eventName: String?, type: String?, action: String?, vvCallback: IVVCallback?)

    fun getCurrentData(): Any?

    fun getVirtualNode(): VNodeBase?

    fun getView(): View?
}
