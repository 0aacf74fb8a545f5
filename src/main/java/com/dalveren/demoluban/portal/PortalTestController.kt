package com.dalveren.demoluban.portal

/**
 * Drives the portal test demo it is created for.
 */
class PortalTestController(val demo: PortalTestDemo)
