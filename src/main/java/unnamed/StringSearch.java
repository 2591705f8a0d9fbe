package unnamed;

/**
 * Substring search with default-argument masks, as the decompiled callers call it.
 */
public final class StringSearch {
    /**
     * First index of other in receiver at or after startIndex, or -1. Bit 2 of mask makes
     * startIndex 0 and bit 4 makes ignoreCase false, whatever was passed; unused is ignored.
     */
    public static int indexOf(String receiver, String other, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        for (int i = Math.max(startIndex, 0); i <= receiver.length() - other.length(); i++) {
            if (StringMatching.regionMatches(receiver, i, other, 0, other.length(), ignoreCase)) {
                return i;
            }
        }
        return -1;
    }
}
