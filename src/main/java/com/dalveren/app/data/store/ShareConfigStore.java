package com.dalveren.app.data.store;

/**
 * The share config the server sent.
 */
public class ShareConfigStore {
}
