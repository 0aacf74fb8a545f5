package com.dalveren.abt.base;

import org.jetbrains.annotations.NotNull;

/**
 * Two-way json mapping: toJson must never return null, while fromJson carries no such guarantee.
 */
public interface JsonConverter {

    /**
     * Converts a Java object into a json string.
     *
     * @param obj The object to convert
     * @return The converted json string
     */
    @NotNull
    String toJson(Object obj);

    /**
     *  Converts a json string into a Java object.
     * @param json The json string
     * @param clazz Java class
     * @param <T> The target type
     * @return The converted json object
     */
    <T> T fromJson(String json, @NotNull Class<T> clazz);
}
