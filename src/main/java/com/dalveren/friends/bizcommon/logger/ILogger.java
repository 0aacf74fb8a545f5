package com.dalveren.friends.bizcommon.logger;

import androidx.annotation.NonNull;

/**
 * Backend behind Logger's static methods, swappable through Logger.setImpl. Logger passes its
 * sampling result as the last boolean of both throwable-taking error methods.
 */
public interface ILogger {

  /**
   * debug log
   */
  void d(@NonNull String content);

  /**
   * info log
   */
  void i(@NonNull String content);

  /**
   * error log
   */
  void e(@NonNull String content);

  /**
   * 打印错误日志
   *
   * @param e              the exception
   * @param msg            除exception外的打印内容
   * @param upload2Server  是否上报远端
   * @param upload2Sherlock 第二个上报开关
   */
  void e(Throwable e, @NonNull String msg, boolean upload2Server, boolean upload2Sherlock);

  /**
   * 与上面的区别是不传第二个上报开关
   */
  void e(Throwable e, @NonNull String msg, boolean upload2Server);

  /**
   * 带自定义 Tag 的日志
   */
  void log(String tag, String message);

  /**
   * 带自定义 Tag 的日志，release 版本同样输出
   */
  void logWithRelease(String tag, String message);
}
