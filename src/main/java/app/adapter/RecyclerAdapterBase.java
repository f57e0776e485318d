package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ViewHolderBase;

public abstract class RecyclerAdapterBase extends RecyclerView.Adapter<ViewHolderBase> {
}
