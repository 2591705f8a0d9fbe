package unnamed;

/**
 * A function from one value to another.
 */
public interface Transformer<I, O> {
    O apply(I input);
}
