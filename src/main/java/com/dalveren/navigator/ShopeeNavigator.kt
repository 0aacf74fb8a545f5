package com.dalveren.navigator

/** The app's navigator, under the name the pages' modules give it. */
typealias ShopeeNavigator = Navigator
