/*
 * Rounds an int up to a power of two. For example, 5 gives 8 and 8 stays 8.
 */
package unnamed;

public final class MathUtils {

    public static int nextPowerOfTwo(int i) {
        return 1 << (32 - Integer.numberOfLeadingZeros(i - 1));
    }
}
