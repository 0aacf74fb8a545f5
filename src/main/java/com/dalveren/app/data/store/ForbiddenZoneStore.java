package com.dalveren.app.data.store;

/**
 * The forbidden zones the server names for requests.
 */
public class ForbiddenZoneStore {
}
