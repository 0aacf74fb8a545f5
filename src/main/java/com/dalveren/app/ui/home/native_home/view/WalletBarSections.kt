package com.dalveren.app.ui.home.native_home.view

/** The wallet bar's sections, by the "section_id" the page's data gives them. */
class WalletBarSections {
    enum class SectionType(val id: Int) {
        Coin(61)
    }
}
