// Stand-in for a TCP response processor that the first commit registers under this obfuscated name but
// does not hold: its command and message are unknown, so it answers to no command id (-1) and reads nothing.
package com.dalveren.app.network.response.j;

import com.dalveren.app.network.response.BaseProcessor;

public class a_2 extends BaseProcessor {
    @Override
    public int getCmdId() {
        return -1;
    }

    @Override
    public void onResponse(byte[] buffer, int len) {
    }
}
