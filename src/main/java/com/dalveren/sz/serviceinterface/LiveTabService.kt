package com.dalveren.sz.serviceinterface

/** The live tab as the app's other modules look it up in the service router. */
interface LiveTabService
