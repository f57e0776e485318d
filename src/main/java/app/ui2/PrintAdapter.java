/*
 * Adapter that lists Badge entries as cards showing their names. The card whose Badge id equals
 * selectedPosition gets the selected background and text colours, and every other card gets the
 * default pair. Holders come from one layout and keep the card and title views.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.R;

import app.color.ColorUtils;
import app.model.Badge;
import app.recycler.ItemHolder;
import app.recycler.ViewHolderBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PrintAdapter extends ItemHolder {
    public final WeakReference contextRef;
    /**
     * Compared with Badge.id, not with the row index; -1 highlights no card unless some Badge has
     * id -1.
     */
    public int selectedPosition = -1;
    public final ArrayList items;

    public PrintAdapter(ActivityPrint print, ArrayList items) {
        super();
        this.contextRef = new WeakReference(print);
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the item id.
        return (long)position;
    }

    @Override
    public final int getItemViewType(int row) {
        return row;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int row) {
        final PrintItemHolder itemHolder = (PrintItemHolder)holder;
        Context context = (Context) this.contextRef.get();
        if(context != null) {
            itemHolder.titleView.setText(((Badge) this.items.get(row)).name);
            if(this.selectedPosition == ((Badge) this.items.get(row)).id) {
                itemHolder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, 2131099777));
                itemHolder.titleView.setTextColor(ColorUtils.getColor(context, 2131100509));
            }
            else {
                itemHolder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, 2131100509));
                itemHolder.titleView.setTextColor(ColorUtils.getColor(context, 2131100505));
            }
        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from((Context) this.contextRef.get()).inflate(2131558607, viewGroup, false);
        final PrintItemHolder vh = new PrintItemHolder(itemView);
        vh.cardView = itemView.findViewById(R.id.card);
        vh.titleView = itemView.findViewById(R.id.title);
        return vh;
    }
}
