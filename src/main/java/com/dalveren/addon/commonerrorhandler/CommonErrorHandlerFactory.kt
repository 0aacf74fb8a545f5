package com.dalveren.addon.commonerrorhandler

/** Hands the common error add-on to the module that shows its errors. */
class CommonErrorHandlerFactory(@JvmField val provider: CommonErrorHandlerProvider)
