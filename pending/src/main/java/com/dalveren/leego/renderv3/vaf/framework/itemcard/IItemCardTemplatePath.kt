package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * Where the template files of an item card lie.
 */
interface IItemCardTemplatePath {

    /**
     * The path of the card's template file named templateName, or null when there is none.
     */
    fun getItemCardTemplatePath(templateName: String, templateID: String, templateVersion: String): String?
}
