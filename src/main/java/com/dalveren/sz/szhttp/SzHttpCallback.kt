package com.dalveren.sz.szhttp

/** The callback's name in the video module's pages. */
abstract class SzHttpCallback<T> : HttpCallback<T>

typealias SzHttpError = HttpError
