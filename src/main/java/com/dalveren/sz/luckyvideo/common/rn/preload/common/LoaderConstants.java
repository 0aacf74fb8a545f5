/*
 * Groups loader enums for UTM source, jump source and jump type, plus a helper that tags text with
 * a fixed preloader prefix.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload.common;

import androidx.annotation.Keep;

public final class LoaderConstants {
  @Keep
  public enum UtmSource {
    apppn,
    appar,
    coldstart;
  }

  @Keep
  public enum JumpSource {
    rnFullscreenPage("1");

    private String value;

    JumpSource(String value) {
      this.value = value;
    }

    /**
     * rnFullscreenPage returns "1".
     */
    public String getValue() {
      return value;
    }
  }

  @Keep
  public enum JumpType {
    trending,
    following,
    discover;
  }

  // Prepends the preloader tag to the given text
  public static String withPrefix(String front) {
    // For example, "boot" becomes "preloader---boot", and null becomes "preloader---null".
    return "preloader---" + front;
  }
}
