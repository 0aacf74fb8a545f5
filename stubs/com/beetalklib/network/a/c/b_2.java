// Stand-in for the beetalklib TCP library's error listener (obfuscated name, no registry serves it):
// told when a request of its command id gets no response.
package com.beetalklib.network.a.c;

public interface b_2 {
    int getCmdId();

    void onError(String requestId);
}
