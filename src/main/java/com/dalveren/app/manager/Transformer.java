package com.dalveren.app.manager;

/**
 * The transformer the app component shares.
 */
public class Transformer {
}
