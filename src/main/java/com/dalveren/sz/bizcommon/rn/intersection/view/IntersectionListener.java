/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view;

public interface IntersectionListener {

}
