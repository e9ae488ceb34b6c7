/*
 * Joins arrays end to end into one new array.
 */
package online.dortetor.player.cast.util;

import java.util.Arrays;

public class CollectionUtils {
    /**
     * Arrays.copyOf keeps first's runtime element type, so arrays of lengths 2 and 3 give a
     * five-slot array with first's elements leading.
     */
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
