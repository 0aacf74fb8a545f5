package com.dalveren.app.util;

/**
 * Time helpers shared by the app component.
 */
public class TimeUtil {
}
