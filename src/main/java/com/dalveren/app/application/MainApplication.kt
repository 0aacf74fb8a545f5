package com.dalveren.app.application

/** The name of the app's application in the feature modules' code. */
typealias MainApplication = ShopeeApplication
