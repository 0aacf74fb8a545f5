package com.dalveren.app.ui.home.native_home.cell.virtualview

/**
 * The home page's live section cell. The section's rules tell it, for each response, whether the
 * server recommends that its live items play by themselves.
 */
class ShopeeLiveCell {
    companion object {
        @Volatile
        private var recommendAutoplay = false

        @JvmStatic
        fun setRecommendAutoplay(recommend: Boolean) {
            recommendAutoplay = recommend
        }

        @JvmStatic
        fun isRecommendAutoplay(): Boolean = recommendAutoplay
    }
}
