/*
 * The abstract row type that ItemHolder adapters are typed on; it adds nothing to
 * RecyclerView.ViewHolder.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }
}
