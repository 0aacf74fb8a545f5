package com.dalveren.leego.core.service;

/**
 * Stand-in for the Tangram list engine's service registry (see TangramEngine, a renderer not
 * rebuilt here): the service registered for a type, or null.
 */
public interface ServiceManager {
    <T> T getService(Class<T> type);
}
