package com.dalveren.app.data.store;

/**
 * The data points waiting to be sent.
 */
public class DataPointStore {
}
