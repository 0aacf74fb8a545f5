/*
 * Stand-in for the React push SDK's manifest fetcher type (no published library holds it).
 */
package com.garena.reactpush.v4.download;

public interface ManifestInfoFetcher {
}
