// Stand-in for AndroidSwipeLayout (com.daimajia.swipelayout:library 1.2.0, which needs the old support library): a row whose last child, the surface, is dragged sideways to reveal the other children.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The surface can only be dragged sideways, whereas the library's SwipeLayout can also drag toward
 * Top and Bottom edges, which DragEdge lacks here.
 */
public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Left, Right }

    public enum ShowMode { LayDown, PullOut }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final Map<DragEdge, View> addedBottoms = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private ShowMode showMode = ShowMode.PullOut;
    private Status status = Status.Close;
    private DragEdge currentEdge;
    private int offset;
    private boolean swipeEnabled = true;
    private boolean quiet;
    private DoubleClickListener doubleClickListener;
    private GestureDetector gestures;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
        if (gestures == null) {
            gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    View surface = getSurfaceView();
                    boolean onSurface = surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight();
                    if (doubleClickListener != null) doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                    return true;
                }
            });
        }
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void addDrag(DragEdge edge, View child) {
        addedBottoms.put(edge, child);
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        open(true, true);
    }

    public void open(boolean smooth, boolean notify) {
        Map<DragEdge, View> bottoms = getBottoms();
        if (currentEdge == null || !bottoms.containsKey(currentEdge)) {
            currentEdge = bottoms.isEmpty() ? null : bottoms.keySet().iterator().next();
        }
        if (currentEdge != null) moveTo(openOffset(currentEdge), Status.Open, smooth, notify);
    }

    public void close() {
        close(true, true);
    }

    public void toggle() {
        if (status == Status.Open) close();
        else if (status == Status.Close) open();
    }

    public void close(boolean smooth, boolean notify) {
        moveTo(0, Status.Close, smooth, notify);
    }

    private void moveTo(int target, Status end, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        quiet = !notify;
        if (smooth && surface != null && getWidth() > 0) {
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + target, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
                return;
            }
            quiet = false;
            return;
        }
        dragHelper.abort();
        offset = target;
        if (surface != null && getWidth() > 0) {
            surface.offsetLeftAndRight(getPaddingLeft() + target - surface.getLeft());
            placeBottoms();
        }
        changeStatus(end);
        quiet = false;
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Bottom views by edge: those given to addDrag, else each other child by its layout_gravity (right when none). */
    private Map<DragEdge, View> getBottoms() {
        if (!addedBottoms.isEmpty()) return addedBottoms;
        Map<DragEdge, View> bottoms = new EnumMap<>(DragEdge.class);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
            bottoms.put((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? DragEdge.Left : DragEdge.Right, child);
        }
        return bottoms;
    }

    private int openOffset(DragEdge edge) {
        View bottom = getBottoms().get(edge);
        int width = bottom == null ? 0 : bottom.getMeasuredWidth();
        return edge == DragEdge.Left ? width : -width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (status == Status.Open && currentEdge != null) offset = openOffset(currentEdge);
        else if (status == Status.Close) offset = 0;
        View surface = getSurfaceView();
        if (surface != null) surface.offsetLeftAndRight(offset);
        placeBottoms();
    }

    private void placeBottoms() {
        View surface = getSurfaceView();
        if (surface == null) return;
        for (Map.Entry<DragEdge, View> entry : getBottoms().entrySet()) {
            View bottom = entry.getValue();
            int width = bottom.getMeasuredWidth();
            boolean left = entry.getKey() == DragEdge.Left;
            int l;
            if (showMode == ShowMode.LayDown) l = left ? getPaddingLeft() : getWidth() - getPaddingRight() - width;
            else l = left ? surface.getLeft() - width : surface.getRight();
            bottom.layout(l, bottom.getTop(), l + width, bottom.getBottom());
            bottom.setVisibility(left ? (offset > 0 ? VISIBLE : INVISIBLE) : (offset < 0 ? VISIBLE : INVISIBLE));
        }
    }

    private void changeStatus(Status next) {
        Status previous = status;
        status = next;
        if (quiet || previous == next) return;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (previous == Status.Close) listener.onStartOpen(this);
            if (previous == Status.Open) listener.onStartClose(this);
            if (next == Status.Open) listener.onOpen(this);
            if (next == Status.Close) listener.onClose(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestures != null) gestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING || dragHelper.shouldInterceptTouchEvent(ev)) {
            dragHelper.processTouchEvent(ev);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && !getBottoms().isEmpty();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Map<DragEdge, View> bottoms = getBottoms();
            int min = bottoms.containsKey(DragEdge.Right) ? openOffset(DragEdge.Right) : 0;
            int max = bottoms.containsKey(DragEdge.Left) ? openOffset(DragEdge.Left) : 0;
            return getPaddingLeft() + Math.max(min, Math.min(max, left - getPaddingLeft()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the surface at its current top, since this stub never drags vertically, unlike
            // the library.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = left - getPaddingLeft();
            if (offset != 0) currentEdge = offset > 0 ? DragEdge.Left : DragEdge.Right;
            placeBottoms();
            if (!quiet) {
                for (SwipeListener listener : new ArrayList<>(listeners)) listener.onUpdate(SwipeLayout.this, offset, 0);
            }
            boolean open = currentEdge != null && offset != 0 && offset == openOffset(currentEdge);
            changeStatus(offset == 0 ? Status.Close : open ? Status.Open : Status.Middle);
            if (status != Status.Middle) quiet = false;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(listeners)) listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            int target = 0;
            if (offset != 0 && currentEdge != null) {
                int full = openOffset(currentEdge);
                float toward = currentEdge == DragEdge.Left ? xvel : -xvel;
                // Opens on a fling toward the edge, or when the drag goes past half the bottom's
                // width. The library instead uses separate open percentages, picked by whether the
                // row was closed or open before the drag.
                boolean open = toward > dragHelper.getMinVelocity() || (toward > -dragHelper.getMinVelocity() && Math.abs(offset) > Math.abs(full) / 2);
                if (open) target = full;
            }
            if (dragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
