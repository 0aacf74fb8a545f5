package androidx.lifecycle;

/**
 * Stand-in for an obfuscated class of the build's lifecycle library: the RTC pusher's preload
 * task, only handed on.
 */
public class q {
}
