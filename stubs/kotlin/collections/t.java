/*
 * Stand-in for an obfuscated helper of the product's build (an R8-merged name that no published library holds):
 * {@code N0(list)} is the list's last element, null when it is empty (Kotlin's lastOrNull).
 */
package kotlin.collections;

import java.util.List;

public final class t {
    private t() {
    }

    public static <T> T N0(List<? extends T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
