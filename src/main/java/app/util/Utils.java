package app.util;

import android.util.Log;

/**
 * Helpers of the batched table inserts: the progress label of a batch and its log line.
 */
public final class Utils {
    private Utils() {
    }

    /** "start:" 0 " end:" 500 " inNum:" gives the builder "start:0 end:500 inNum:". */
    public static StringBuilder labelBuilder(String first, int start, String second, int end, String third) {
        return new StringBuilder(first).append(start).append(second).append(end).append(third);
    }

    /** Logs the label with inNum under tag and returns the index the batch goes on from. */
    public static int logAndOffset(StringBuilder label, long inNum, String tag, int start, int offset) {
        Log.d(tag, label.append(inNum).toString());
        return start + offset;
    }
}
