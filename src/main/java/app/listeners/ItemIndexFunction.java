/*
 * Maps a Badge to its int id. Any non-Badge argument throws ClassCastException.
 */
package app.listeners;

import app.model.Badge;

import java.util.function.ToIntFunction;

public final class ItemIndexFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ((Badge) obj).id;
    }
}
