package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

import app.recycler.ViewHolderBase;

/**
 * The base of the app's swipe lists: a RecyclerSwipeAdapter over ViewHolderBase rows, whose item
 * manager keeps one row open at a time. Each row's SwipeLayout is found in the row itself, so
 * rows may give it any id.
 */
public abstract class RecyclerAdapterBase extends RecyclerSwipeAdapter<ViewHolderBase> {
    private int swipeLayoutId = View.NO_ID;

    public RecyclerAdapterBase() {
        mItemManger = new SwipeItemRecyclerMangerImpl(this) {
            @Override
            public void bindView(View view, int position) {
                SwipeLayout swipeLayout = findSwipeLayout(view);
                if (swipeLayout != null) swipeLayoutId = swipeLayout.getId();
                super.bindView(view, position);
            }
        };
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return swipeLayoutId;
    }

    public void refresh() {
        notifyDataSetChanged();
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
}
