// Stand-in for AndroidSwipeLayout (com.daimajia.swipelayout:library 1.2.0): tracks the bound rows' SwipeLayouts so that opening one closes the others.
package com.daimajia.swipe.implments;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Always allows at most one open row, whereas the library's item manager also has a Multiple mode
 * that lets several rows stay open.
 */
public class SwipeItemRecyclerMangerImpl {
    private final RecyclerSwipeAdapter<?> adapter;
    private final Map<SwipeLayout, RowListener> rows = new WeakHashMap<>();
    private int openPosition = RecyclerView.NO_POSITION;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(View view, int position) {
        int id = adapter.getSwipeLayoutResourceId(position);
        View found = id == View.NO_ID ? null : view.findViewById(id);
        SwipeLayout layout = found instanceof SwipeLayout ? (SwipeLayout) found : findSwipeLayout(view);
        if (layout == null) return;
        RowListener listener = rows.get(layout);
        if (listener == null) {
            listener = new RowListener();
            rows.put(layout, listener);
            layout.addSwipeListener(listener);
        }
        listener.position = position;
        if (position == openPosition) layout.open(false, false);
        else layout.close(false, false);
    }

    public void closeAllItems() {
        openPosition = RecyclerView.NO_POSITION;
        for (SwipeLayout layout : rows.keySet()) {
            if (layout.getOpenStatus() != SwipeLayout.Status.Close) layout.close();
        }
    }

    private static SwipeLayout findSwipeLayout(View view) {
        if (view instanceof SwipeLayout) return (SwipeLayout) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout found = findSwipeLayout(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private class RowListener extends SimpleSwipeListener {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            for (SwipeLayout other : rows.keySet()) {
                if (other != layout && other.getOpenStatus() != SwipeLayout.Status.Close) other.close();
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            openPosition = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (openPosition == position) openPosition = RecyclerView.NO_POSITION;
        }
    }
}
