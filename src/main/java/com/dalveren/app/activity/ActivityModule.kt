package com.dalveren.app.activity

import android.app.Activity
import dagger.Module
import dagger.Provides

/**
 * Hands the screen, and the contract it offers, to its activity component.
 */
@Module
class ActivityModule @JvmOverloads constructor(
    private val activity: Activity,
    private val contract: ActivityContract? = null
) {
    @Provides
    fun provideActivity(): Activity = activity
}
