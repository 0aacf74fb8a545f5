package com.dalveren.app.apm.autotest

/**
 * The launch callback the application registers for automated launch tests.
 */
object AutoTestLaunchCallback
