package com.dalveren.sz.serviceinterface

/** The live module's common service as the app's other modules look it up in the service router. */
interface LiveCommonService
