// Stand-in for AndroidSwipeLayout (com.daimajia.swipelayout:library 1.2.0): a RecyclerView adapter (androidx) whose item manager keeps one row open at a time.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /** The id of the row's SwipeLayout; View.NO_ID lets the item manager take the first SwipeLayout in the row. */
    public int getSwipeLayoutResourceId(int position) {
        return View.NO_ID;
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }
}
