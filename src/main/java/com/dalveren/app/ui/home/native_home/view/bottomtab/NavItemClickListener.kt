package com.dalveren.app.ui.home.native_home.view.bottomtab

/**
 * Listens to the bottom tab bar's clicks; the bar hands each click to the home view behind it.
 */
interface NavItemClickListener
