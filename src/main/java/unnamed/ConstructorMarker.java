package unnamed;

/**
 * Marks the synthetic constructor overloads; callers always pass null.
 */
public final class ConstructorMarker {
}
