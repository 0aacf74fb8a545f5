/*
 * A distinct final NetworkException subtype; its error code passes straight to the superclass.
 */
package com.dalveren.app.network;

public final class RetryableNetworkException extends NetworkException {
	
	public RetryableNetworkException(int errorCode) {
		super(errorCode);
	}
}
