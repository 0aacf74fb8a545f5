// Stand-in: obfuscated class that no published library holds; LcpInfo imports it and calls nothing of it.
package androidx.core.graphics;

public final class g {
    private g() {
    }
}
