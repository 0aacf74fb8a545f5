package com.dalveren.leego.adapter.packagermanager.model

/**
 * One entry of the asset config the data provider fetches: the remote asset it offers.
 */
data class DREAssetsConfig(var remoteAsset: DREAsset? = null)
