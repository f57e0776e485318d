/*
 * Reports taps on RecyclerView rows without taking over the touch stream. Each intercepted event
 * is hit-tested against the children, and only when it lands on one is it fed to a GestureDetector
 * whose SingleTapListener answers true on a tap's lift; then the listener gets that row's
 * position.
 */
package app.db;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ViewHolderBase;

public final class RecyclerTapDetector extends RecyclerView.SimpleOnItemTouchListener {

    public final OnItemClickListener listener;
    public final GestureDetector gestureDetector;

    public RecyclerTapDetector(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new SingleTapListener());
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {

        View childView = null;
        float realX = event.getX();
        float realY = event.getY();

        // Search for the correct view!
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = recyclerView.getChildAt(i);
            float translationX = child.getTranslationX();
            float translationY = child.getTranslationY();
            // Children are scanned from last to first and their bounds are shifted by translation,
            // so the topmost, possibly moved, child under the point wins.
            if (realX >= child.getLeft() + translationX &&
                    realX <= child.getRight() + translationX &&
                    realY >= child.getTop() + translationY &&
                    realY <= child.getBottom() + translationY) {
                childView = child;
                break;
            }
        }

        if (childView != null && listener != null && gestureDetector.onTouchEvent(event)) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
            listener.onItemClick(vh != null ? vh.getPosition() : -1);
        }

        // Never intercepting leaves scrolling and child clicks to the RecyclerView, and
        // onTouchEvent below receives no events.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
