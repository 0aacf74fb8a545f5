package com.dalveren.multifunctionalcamera.function.barcode

/**
 * Reads barcodes from the frames that a scan takes.
 */
class BarcodeExtractor
