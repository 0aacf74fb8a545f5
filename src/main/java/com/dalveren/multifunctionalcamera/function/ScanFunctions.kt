package com.dalveren.multifunctionalcamera.function

/**
 * The camera's scanning functions (QR code, barcode, identity card).
 */
interface ScanFunctions {
    /** Where a scan writes its log. */
    interface ScanLogger
}
