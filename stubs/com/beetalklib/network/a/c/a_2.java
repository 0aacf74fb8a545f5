// Stand-in for the beetalklib TCP library's response listener (obfuscated name, no registry serves it):
// handed the body of each packet of its command id.
package com.beetalklib.network.a.c;

import java.io.IOException;

public interface a_2 {
    int getCmdId();

    void onResponse(byte[] data, int len) throws IOException;
}
