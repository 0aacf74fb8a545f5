/*
 * Describes one module's AOT data and how it is initialized.
 */
package com.dalveren.leego.render.common

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo

interface IAotEntry {

    val moduleName: String

    val buildVersion: String

    /**
     * Defaults to AotType.Property unless an implementation overrides it.
     */
    val aotType: AotType
        get() = AotType.Property

    fun getFileMd5(fileName: String): String?

    fun getAotProperty(type: String): IPropertyCollection? {
        return null
    }

    fun getAotTplInfo(type: String): GXTemplateInfo? {
        return null
    }

    fun init(propertyCollectionFactory: IPropertyCollectionFactory, useNative: Boolean)

}
