package unnamed;

/** Base class of StringMatching; it adds nothing itself. */
public class StringFunctions {
}
