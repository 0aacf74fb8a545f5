/*
 * An empty final class with no members, so it holds no constants.
 */
package com.dalveren.app.ui.common;

public final class UiConstants {
}
