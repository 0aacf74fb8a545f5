/*
 * Pairs one DRE asset with the item-card assets listed for it.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

class DREAssetItemCardUsage(val dreAsset: DREAsset, val itemCardAssetList: ArrayList<ItemCardAsset>)
