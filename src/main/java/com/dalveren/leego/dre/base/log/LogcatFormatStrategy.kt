/*
 * Passes log calls straight through to a LogStrategy without reformatting the message, using a
 * LogcatLogStrategy unless the Builder supplies one. The constructor is private, so instances come
 * only from build(), which fills in the default strategy first.
 */
package com.dalveren.leego.dre.base.log

class LogcatFormatStrategy : FormatStrategy {
    private val logStrategy: LogStrategy?
    private val mTag: String?

    private constructor(builder: Builder) {
        Utils.checkNotNull(builder)
        logStrategy = builder.logStrategy
        mTag = builder.tag
    }

    class Builder {
        var logStrategy: LogStrategy? = null
        var tag: String? = "DRE_Log"

        /**
         * 类型：LogStrategy.
         */
        fun logStrategy(logStrategy: LogStrategy?): Builder {
            this.logStrategy = logStrategy
            return this
        }

        /**
         * 默认：DRE_Log.
         */
        fun tag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        fun build(): LogcatFormatStrategy {
            if (logStrategy == null) {
                logStrategy = LogcatLogStrategy()
            }
            return LogcatFormatStrategy(this)
        }
    }

    override fun log(priority: Int, tag: String?, message: String) {
        Utils.checkNotNull(message)

        // A null caller tag falls back to the builder tag, which is "DRE_Log" unless it was
        // changed or set to null.
        logStrategy?.log(priority, tag ?: mTag, message)
    }

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
