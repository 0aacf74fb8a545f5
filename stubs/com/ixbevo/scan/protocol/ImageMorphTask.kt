package com.ixbevo.scan.protocol

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the scan mode's parameters from the page's config. */
class ImageMorphTask
