/*
 * Read-only view of one beauty adjustment: its key, value range, default, current value and
 * progress type.
 */
package com.dalveren.sz.mediaeffect.entity;

public interface BeautyParam {

  int getCurrentBeautyVal();

  int getDefaultVal();

  int getKey();

  int getMaxVal();

  int getMinVal();

  int getProgressType();
}
