package com.dalveren.leego.adapter.http

/**
 * Makes the engine's HTTP requests for the host.
 */
interface IHttpAdapter
