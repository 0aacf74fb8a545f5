/*
 * Standalone options object, used by RequestManager for shared download settings.
 */
package com.dalveren.core.imageloader

class RequestOptions : BaseRequestOptions<RequestOptions>()
