package com.dalveren.sz.mediasdk.editpage.compress

/**
 * Why a compress job failed, handed to its error report.
 */
class CompressErrorInfo
