package com.dalveren.base.react

/** A plug-in that hands React packages to the app's React host, under the name the video module uses. */
typealias ReactPackagesProvider = ReactPackageProvider
