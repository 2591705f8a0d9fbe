package unnamed;

/**
 * Null checks the decompiled callers make on parameters and values.
 */
public final class NullChecks {
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * expression is the source text of the value, used in the message.
     */
    public static void checkValueNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void throwNpe() {
        throw new NullPointerException();
    }
}
