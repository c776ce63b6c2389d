package c0;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equality and hash depend only on the wrapped class, so two wrappers of the same class are equal.
 */
public final class e_2 implements a_2 {
    public final Class a;

    public e_2(Class cls) {
        this.a = cls;
    }

    @Override
    public final Class a() {
        return this.a;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof e_2) {
            return Intrinsics.areEqual(this.a, ((e_2) obj).a);
        }
        return false;
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    public final String toString() {
        return this.a + " (Kotlin reflection is not available)";
    }
}
