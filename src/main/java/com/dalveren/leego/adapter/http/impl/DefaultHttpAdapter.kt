package com.dalveren.leego.adapter.http.impl

import com.dalveren.leego.adapter.http.IHttpAdapter

/**
 * The HTTP adapter used when the host sets none.
 */
class DefaultHttpAdapter : IHttpAdapter
