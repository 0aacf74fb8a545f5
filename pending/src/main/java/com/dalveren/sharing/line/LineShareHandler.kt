/*
 * Aims the common app-target share behaviour at one fixed Android package, forwarding the download
 * config unchanged.
 */
package com.dalveren.sharing.line

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.AppShareTarget

class LineShareHandler(
    fileDownloadConfig: FileDownloadConfig
) : AppShareTarget(
    packageName = "jp.naver.line.android",
    fileDownloadConfig = fileDownloadConfig
)
