/*
 * Declares an empty callback interface, so implementing it adds no behavior.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2;

public interface StickyRecyclerCallback {
}
