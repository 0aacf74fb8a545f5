package com.dalveren.base.react

import com.facebook.react.ReactPackage

/**
 * A provider that hands React packages to the app's React host.
 */
interface ReactPackageProvider {
    fun provideReactPackages(): List<ReactPackage>
}
