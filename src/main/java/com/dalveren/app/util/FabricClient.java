package com.dalveren.app.util;

/**
 * The crash reporting client.
 */
public class FabricClient {
}
