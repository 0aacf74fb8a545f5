/*
 * Gives the screenshot module's bridge helper its screenshot provider.
 */
package com.dalveren.addon.screenshot.bridge.react

import com.dalveren.addon.screenshot.ScreenshotProvider
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class ScreenshotHelper(val provider: ScreenshotProvider) : ModuleHelper()
