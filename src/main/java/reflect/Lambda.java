/*
 * Base for function objects that store how many parameters they take and print themselves by their
 * first generic interface, with the kotlin.jvm.functions. package prefix removed.
 */
package reflect;

import java.io.Serializable;
import java.lang.reflect.Type;

import reflect.f_2;

public abstract class Lambda implements f_2, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    // Number of parameters the function takes.
    @Override
    public final int d() {
        return arity;
    }

    public final String toString() {
        // Reads the first interface the concrete subclass implements; for example
        // kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> prints as
        // Function1<java.lang.String, kotlin.Unit>.
        Type type = getClass().getGenericInterfaces()[0];

        String value = type.toString();
        String value_1;

        if(value.startsWith("kotlin.jvm.functions.")){
            value_1 = "kotlin.jvm.functions.";
            int index_1 = value_1.length();
            value = value.substring(index_1);
        }

        return value;
    }
}
