/*
 * Declares the contract for a module asset manager: starting up with the application, triggering
 * updates, fetching a module's current asset synchronously or through a callback, and checking
 * versions. Subclasses share the listeners list.
 */
package com.dalveren.leego.packagemanager

import android.app.Application
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import java.util.concurrent.CopyOnWriteArrayList

abstract class IDREAssetManager {
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while another thread iterates the
     * list.
     */
    var listeners = CopyOnWriteArrayList<AssetUpdateListener>()

    /**
     * 初始化方法
     */
    abstract fun startUp(application: Application)

    /**
     * 触发更新最新资源
     */
    abstract fun updateLatestAssets(moduleName: String)

    /*
     * 异步获取当前最新的资源
     * 若是不存在，则返回Nullable
     */
    abstract fun fetchAsset(moduleName: String, update: Boolean, callback: (asset: DREAsset?) -> Unit)

    /*
     * 获取当前最新的资源
     * 若是不存在，则返回Nullable
     */
    abstract fun fetchAsset(moduleName: String, update: Boolean = true): DREAsset?

    /*
     * 检测是否有新版本资源
     */
    abstract fun hasNewVersion(moduleName: String, currentVersion: Int): Boolean

    abstract fun isRollback(moduleName: String, currentVersion: Int): Boolean
}
