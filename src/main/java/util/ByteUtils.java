package util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packs ints into bytes and back, in the byte order chosen by initialize (big-endian before).
 */
public final class ByteUtils {
    public static ByteOrder order = ByteOrder.BIG_ENDIAN;

    /**
     * Uses the device's own byte order from now on.
     */
    public static void initialize() {
        order = ByteOrder.nativeOrder();
    }

    public static byte[] toBytes(int value) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }

    public static int readInt(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes, offset, 4).order(order).getInt();
    }
}
