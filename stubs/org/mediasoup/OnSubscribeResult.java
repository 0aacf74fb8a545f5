/*
 * Stand-in for the mediasoup Android client library (no registry serves it): the answer of a subscribe callback.
 */
package org.mediasoup;

public class OnSubscribeResult {
}
