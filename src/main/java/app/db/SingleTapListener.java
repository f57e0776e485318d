/*
 * Marks only the lift of a single tap as handled, so GestureDetector.onTouchEvent returns true for
 * that event.
 */
package app.db;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    public SingleTapListener() {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
