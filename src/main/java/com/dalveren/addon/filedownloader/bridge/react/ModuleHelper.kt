package com.dalveren.addon.filedownloader.bridge.react

import com.dalveren.addon.filedownloader.FileDownloaderProvider

/** The file downloader module's state for the activity in front: its downloader. */
class ModuleHelper(val downloader: FileDownloaderProvider) :
    com.dalveren.react.sdk.bridge.modules.base.ModuleHelper()
