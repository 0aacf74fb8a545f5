package com.dalveren.sz.mediasdk.report.download

/**
 * Reporter of the media SDK's downloads; the SDK's start puts one in the static slot that its
 * download code reads.
 */
class DownloadReporter
