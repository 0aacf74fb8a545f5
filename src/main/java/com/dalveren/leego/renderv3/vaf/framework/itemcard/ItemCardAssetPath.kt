/*
 * Extension properties that build the file and zip paths of an ItemCardAsset from its IDs, its
 * versions and ItemCardAssetsConstants directories. Every path below modulePath depends on
 * assetModulePath having been set first.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.dalveren.leego.itemcard.asset.ItemCardAssetsConstants

val ItemCardAsset.configFilePath: String
    get() = "$modulePath/config.json"

/**
 * For example, templateId "card", protocolVersion "1" and templateVersion "3" give "card_1_3.zip".
 */
val ItemCardAsset.downloadZipName: String
    get() = "${templateId}_${protocolVersion}_${templateVersion}.zip"

val ItemCardAsset.downloadZipPath: String
    get() = "${ItemCardAssetsConstants.downloadPath()}/${templateId}_${protocolVersion}_${templateVersion}.zip"

/**
 * Built from the unzip directory and the template ID alone, not from modulePath.
 */
val ItemCardAsset.moduleParentPath: String
    get() = "${ItemCardAssetsConstants.bundleUnzipPath()}/${templateId}"

val ItemCardAsset.modulePath: String
    get() = this.assetModulePath

val ItemCardAsset.imageDirPath: String
    get() = "$modulePath/images"

val ItemCardAsset.manifestFilePath: String
    get() = "$modulePath/manifest.json"

val ItemCardAsset.manifestImageFilePath: String
    get() = "$modulePath/manifest-image.json"

val ItemCardAsset.embeddedZipPathInAssetDir: String
    get() = "${ItemCardAssetsConstants.ITEM_CARD_EMBEDDED_ASSET_DIR}/${templateId}_${protocolVersion}_${templateVersion}.zip"

/**
 * For example, modulePath "/x/card_3" and templateName "main" give
 * "/x/card_3/card.bundle/template_v3/main.out".
 */
fun ItemCardAsset.getTemplateFilePath(templateName: String): String {
    return "${modulePath}/${templateId}.bundle/template_v3/${templateName}.out"
}
