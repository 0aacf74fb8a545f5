package com.dalveren.addon.widgetcheckin

/** The check-in widget's service, which the add-on's React module and helper are given. */
interface WidgetProvider
