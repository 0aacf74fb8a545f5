package com.dalveren.addon.commonerrorhandler

/** The common error add-on: its handler. */
class CommonErrorHandlerProvider(@JvmField val errorHandler: CommonErrorHandler)
