package com.dalveren.core.imageloader.mms

/**
 * Decides when media-service image URLs fall back to an older file format.
 */
interface DowngradeFileExtensionHandler
