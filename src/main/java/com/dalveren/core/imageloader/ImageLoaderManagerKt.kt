/*
 * Sets this file's Java class name to ImageLoaderManagerKt and declares a file-private TAG
 * constant.
 */
@file:JvmName("ImageLoaderManagerKt")

package com.dalveren.core.imageloader

private const val TAG = "ImageLoaderManager"
