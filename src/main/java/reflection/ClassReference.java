/*
 * Wraps a Java Class as a Kotlin declaration container where full Kotlin reflection is absent. It
 * gives back the Class, compares, hashes and prints by it, while listing members always throws.
 */
package reflection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;

import java.util.Collection;

/**
 * Equality and hash depend only on the wrapped class, so two wrappers of the same class are equal.
 */
public final class ClassReference implements ClassBasedDeclarationContainer {
    public final Class jClass;

    public ClassReference(Class cls) {
        this.jClass = cls;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    @Override
    public final Collection<KCallable<?>> getMembers() {
        // Always throws, since no member lookup is done here.
        throw new KotlinReflectionNotSupportedError();
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ClassReference) {
            // areEqual accepts null on either side, so two wrappers of a null class compare equal.
            return Intrinsics.areEqual(this.jClass, ((ClassReference) obj).jClass);
        }
        return false;
    }

    public final int hashCode() {
        return this.jClass.hashCode();
    }

    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
