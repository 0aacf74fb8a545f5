package com.dalveren.app.marketplacecomponents.data

/**
 * The server's meta of a feature component: the zip that holds its build for the platform asked.
 */
class ChooseCoverArtViewModel(val error: Int, val data: Data?) {
    class Data(val url: String?)
}
