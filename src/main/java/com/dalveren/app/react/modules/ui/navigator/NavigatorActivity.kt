package com.dalveren.app.react.modules.ui.navigator

/** A screen that hosts navigator pages and navigates through its own helper. */
interface NavigatorActivity
