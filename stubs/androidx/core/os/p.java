/*
 * Stand-in for androidx.core.os.p, a name that no published androidx core holds (an R8 name of the
 * product's build): p.a marks a trace section, a(name) begins it and b() ends it.
 */
package androidx.core.os;

import android.os.Trace;

public final class p {

    public static final class a {

        public static void a(String sectionName) {
            Trace.beginSection(sectionName);
        }

        public static void b() {
            Trace.endSection();
        }
    }
}
