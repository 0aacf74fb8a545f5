package com.dalveren.app.web

/** The web pages' configuration, as the app component hands it to the screens that open pages. */
class WebPageConfig
