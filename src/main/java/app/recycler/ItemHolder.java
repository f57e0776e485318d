package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's plain (not swipeable) lists: a RecyclerView adapter over ViewHolderBase rows.
 */
public abstract class ItemHolder extends RecyclerView.Adapter<ViewHolderBase> {
}
