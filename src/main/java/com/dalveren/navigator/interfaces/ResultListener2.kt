package com.dalveren.navigator.interfaces

/**
 * A screen opened by the navigator with navigation data of type T, which hands a result back.
 */
interface ResultListener2<T>
