package com.dalveren.sz.serviceinterface

/** The short-video module's service for the live pages, looked up through the service router. */
interface LiveVideoServiceInterface
