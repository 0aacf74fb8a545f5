/*
 * Contract for components that receive a value of type T through bind.
 */
package com.dalveren.app.ui.base;

public interface Bindable<T> {
    void bind(T data);
}
