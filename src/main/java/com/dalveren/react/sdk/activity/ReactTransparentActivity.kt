package com.dalveren.react.sdk.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * A React screen drawn over the one below it without hiding it: the page below is only partly
 * hidden while it shows.
 */
abstract class ReactTransparentActivity : AppCompatActivity()
