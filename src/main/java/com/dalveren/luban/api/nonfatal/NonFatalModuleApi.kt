package com.dalveren.luban.api.nonfatal

interface NonFatalModuleApi {

  enum class ReportLevel {
    DEFAULT,
    CRITICAL
  }

  fun report(throwable: Throwable)

  /**
   * 非 Fatal 异常上报
   *
   * @param throwable 错误
   * @param level 上报级别
   * @param extras custom extras
   * @param message 其他信息
   */
  fun report(throwable: Throwable, level: ReportLevel,
      extras: Map<String, String>, message: String?)

  /**
   * A suspend function, so it must be called from a coroutine.
   */
  suspend fun reportExistsData()
}
