/*
 * Provides one shared RxJava Function that returns its argument unchanged, and a generic accessor
 * typed for any T.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class IdentityFunctions {
    public static final Function<Object, Object> IDENTITY = new IdentityFunction();

    public static final class IdentityFunction implements Function<Object, Object> {

        @Override
        public Object apply(Object obj) {
            return obj;
        }

        public String toString() {
            return "IdentityFunction";
        }
    }

    public static <T> Function<T, T> identity() {
        // The unchecked cast holds because apply never inspects or changes its argument.
        return (Function<T, T>) IDENTITY;
    }
}
