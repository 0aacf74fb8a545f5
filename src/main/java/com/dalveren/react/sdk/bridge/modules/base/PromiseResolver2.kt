package com.dalveren.react.sdk.bridge.modules.base

/**
 * The name under which some modules use [PromiseResolver].
 */
typealias PromiseResolver2<T> = PromiseResolver<T>
