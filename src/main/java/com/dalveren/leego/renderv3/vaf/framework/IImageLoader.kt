package com.dalveren.leego.renderv3.vaf.framework

/** The image loader a bundle's virtual views load their images through. */
interface IImageLoader
