/*
 * An empty interface with no methods; implementers gain only the type.
 */
package com.dalveren.app.network.http.api;

public interface HttpApi {
}
