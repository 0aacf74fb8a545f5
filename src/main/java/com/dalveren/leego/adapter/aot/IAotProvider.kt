package com.dalveren.leego.adapter.aot

import com.dalveren.leego.render.common.IAotEntryWrapper
import com.dalveren.leego.render.common.IPropertyCollectionFactory

/**
 * 获取特定布局的AOT条目
 */
interface IAotProvider {
    /**
     * 获取当前 UI 的 AOT 条目
     * @return AOT 条目，如果不存在则返回 null
     */
    fun getAotEntry(
        propertyCollectionFactory: IPropertyCollectionFactory,
        debug: Boolean
    ): IAotEntryWrapper?
}
