package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import java.util.concurrent.ConcurrentHashMap;

/** The services a page registers by type (impressions, notify center, event emitter...). */
public class ServiceManager {
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public <T> void register(Class<T> type, T service) {
        if (service == null) {
            services.remove(type);
        } else {
            services.put(type, service);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
