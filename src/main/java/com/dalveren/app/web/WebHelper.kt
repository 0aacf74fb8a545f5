package com.dalveren.app.web

/**
 * The signed-in session's helper for the web pages the app shows, handed to their bridge modules.
 */
class WebHelper
