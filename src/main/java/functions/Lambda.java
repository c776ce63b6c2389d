/*
 * Base for function objects that are serializable and print as the type name of their first
 * generic interface.
 */
package functions;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public abstract class Lambda implements Serializable {
    public Lambda(int arity) {
    }

    public final String toString() {
        // Throws if the class implements no interface, since index 0 is read unchecked.
        String rendered = getClass().getGenericInterfaces()[0].toString();
        if (rendered.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.", so only the short type name is left.
            rendered = rendered.substring(21);
        }
        // Throws, with the given message, if the rendered text were null.
        Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(...)");
        return rendered;
    }
}
