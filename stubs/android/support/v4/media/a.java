package android.support.v4.media;

import com.dalveren.sz.mediasdk.report.download.DownloadReporter;

/**
 * Stand-in for an obfuscated holder (no published library holds android.support.v4.media.a):
 * b_4 is the static slot of the media SDK's download reporter.
 */
public final class a {
  public static DownloadReporter b_4;

  private a() {}
}
