/*
 * Carries a route's scheme and action strings plus an optional, nullable extra string.
 */
package com.dalveren.addon.thirdpartyutility.proto

class DeepLinkRoute(val scheme: String, val action: String, val extra: String?)
