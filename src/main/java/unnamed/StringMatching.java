/*
 * Compares a region of one string with a region of another, with case sensitivity chosen by a
 * flag.
 */
package unnamed;

public class StringMatching extends StringFunctions {
    public static final boolean regionMatches(String receiver, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        NullChecks.checkParameterNotNull(receiver, "receiver$0");
        NullChecks.checkParameterNotNull(other, "other");
        // Both strings are first checked for null. A false ignoreCase flag uses the case-sensitive
        // String.regionMatches overload.
        return !ignoreCase ? receiver.regionMatches(thisOffset, other, otherOffset, length) : receiver.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
