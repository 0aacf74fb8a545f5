/*
 * Stand-in for an obfuscated helper of the Kotlin standard library that no published kotlin-stdlib
 * holds: a(result) is the exception of a failed Result value, null for a success (Result.exceptionOrNull).
 */
package kotlin;

public final class l {
    public static Throwable a(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
