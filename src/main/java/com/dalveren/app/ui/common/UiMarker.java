/*
 * An interface with no methods; implementing it adds no behavior.
 */
package com.dalveren.app.ui.common;

public interface UiMarker {
}
