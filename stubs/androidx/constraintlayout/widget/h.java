// Stand-in for an obfuscated helper (no published library holds this name): the bottom tab's
// tab-type checks, h for the video tabs and g for the tab whose animation shows a bubble; an
// instance is the key-event callback that the media SDK's start hands to KeyEventHandler.
package androidx.constraintlayout.widget;

public final class h {
  public h() {}

  /** True for a video tab's key or type. */
  public static boolean h(String type) {
    return "video".equals(type);
  }

  /** True for the mall tab, whose animation comes as a bubble. */
  public static boolean g(String type) {
    return "mall".equals(type);
  }
}
