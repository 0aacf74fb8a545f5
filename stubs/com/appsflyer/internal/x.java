package com.appsflyer.internal;

/**
 * Stand-in for an obfuscated hash helper (no published library holds this name): a(value, base, factor)
 * adds the value's hash code to the running hash and multiplies the sum by the factor.
 */
public final class x {
    private x() {
    }

    public static int a(Object value, int base, int factor) {
        return (base + (value == null ? 0 : value.hashCode())) * factor;
    }
}
