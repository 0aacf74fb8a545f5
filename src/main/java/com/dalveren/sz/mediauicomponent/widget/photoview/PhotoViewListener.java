/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.dalveren.sz.mediauicomponent.widget.photoview;

public interface PhotoViewListener {
}
