package unnamed;

public final class IdentityFunctions {
    public static final Transformer<Object, Object> IDENTITY = new IdentityFunction();

    public static final class IdentityFunction implements Transformer<Object, Object> {

        @Override
        public Object apply(Object obj) {
            return obj;
        }

        public String toString() {
            return "IdentityFunction";
        }
    }

    /**
     * One shared instance serves every type; the unchecked cast holds because apply returns its
     * argument unchanged.
     */
    public static <T> Transformer<T, T> identity() {
        return (Transformer<T, T>) IDENTITY;
    }
}
