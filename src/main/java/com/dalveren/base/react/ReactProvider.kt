package com.dalveren.base.react

/** A plug-in that hands React packages to the app's React host, under the name the plug-ins use. */
interface ReactProvider : ReactPackageProvider
