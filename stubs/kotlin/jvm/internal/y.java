/*
 * Stand-in for an obfuscated class of the Kotlin standard library that no published kotlin-stdlib
 * holds: a holder of one object that lambdas and listeners share, as Ref.ObjectRef.
 */
package kotlin.jvm.internal;

public final class y {
    public Object element;
}
