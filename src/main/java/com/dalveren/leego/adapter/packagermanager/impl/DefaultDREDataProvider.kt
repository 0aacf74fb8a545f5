package com.dalveren.leego.adapter.packagermanager.impl

import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider

/**
 * The bundle data provider used when the host sets none.
 */
class DefaultDREDataProvider : IDREAssetDataProvider
