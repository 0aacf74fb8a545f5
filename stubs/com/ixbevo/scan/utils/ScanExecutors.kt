package com.ixbevo.scan.utils

import java.util.concurrent.ExecutorService

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the scanner's shared thread pool. */
object ScanExecutors {
    var pool: ExecutorService? = null
}
