package com.dalveren.core.imageloader.target

/**
 * Where a loaded image of type T is delivered.
 */
interface Target<T>
