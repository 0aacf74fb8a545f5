// Stand-in for the performance-monitoring SDK's URL connection wrapper (com.google.firebase:firebase-perf does not
// resolve here). It opens the URL's stream itself; no network trace is recorded.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
