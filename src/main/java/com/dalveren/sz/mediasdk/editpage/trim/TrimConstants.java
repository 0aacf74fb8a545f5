/*
 * Final class with no members; it cannot be subclassed.
 */
package com.dalveren.sz.mediasdk.editpage.trim;

public final class TrimConstants {
}
