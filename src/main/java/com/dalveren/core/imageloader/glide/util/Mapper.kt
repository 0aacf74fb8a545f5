package com.dalveren.core.imageloader.glide.util

import com.dalveren.core.imageloader.DataSource

internal object Mapper {
    /**
     * Glide's data sources and the loader's carry the same names.
     */
    fun convertGlideDataSource(dataSource: com.bumptech.glide.load.DataSource): DataSource =
        DataSource.valueOf(dataSource.name)
}
