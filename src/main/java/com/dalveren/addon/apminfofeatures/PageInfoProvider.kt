package com.dalveren.addon.apminfofeatures

/**
 * What the APM info bridge asks about the app's pages; the app's `app.apm.page.PageTracker` is it.
 */
interface PageInfoProvider
