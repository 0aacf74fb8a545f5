package com.dalveren.leego.renderv3.vaf.framework.itemcard

/** Where an item card's template file lies. */
interface IItemCardTemplatePath {
    fun getItemCardTemplatePath(templateName: String, templateID: String, templateVersion: String): String?
}
