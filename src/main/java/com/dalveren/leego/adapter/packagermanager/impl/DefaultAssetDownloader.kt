package com.dalveren.leego.adapter.packagermanager.impl

import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader

/**
 * The bundle downloader used when the host sets none.
 */
class DefaultAssetDownloader : IDREAssetDownloader
