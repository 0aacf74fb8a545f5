/*
 * Stand-in for an obfuscated helper of the Kotlin standard library that no published kotlin-stdlib
 * holds: a(e) makes the failed Result value that holds e (what ResultKt.createFailure makes).
 */
package kotlin;

public final class m {
    public static Object a(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
