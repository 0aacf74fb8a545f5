// Stand-in: obfuscated helper that no published library holds; b(n) draws a random int in [0, n),
// as the sample-rate checks that call it need.
package androidx.constraintlayout.core.motion.utils;

import java.util.concurrent.ThreadLocalRandom;

public final class i {
    private i() {
    }

    public static int b(int bound) {
        return ThreadLocalRandom.current().nextInt(bound);
    }
}
