/*
 * Stand-in for the mediasoup Android client library (no registry serves it): the answer of a publish callback.
 */
package org.mediasoup;

public class OnPublishResult {
}
