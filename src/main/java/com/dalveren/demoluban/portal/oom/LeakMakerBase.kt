package com.dalveren.demoluban.portal.oom

/**
 * Base of the leak makers of the memory-leak test; each one keeps the objects that it leaks.
 */
abstract class LeakMakerBase
