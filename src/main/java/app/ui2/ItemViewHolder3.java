/*
 * Plain holder for one provider row: ItemAdapter's mode-0 onCreateViewHolder assigns these views
 * after construction and onBindViewHolder fills them.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class ItemViewHolder3 extends ViewHolderBase {
    public TextView dateView;
    public TextView nameView;
    public ImageView photoView;
    public TextView priceView;
    public RatingBar ratingBar;
    public SwipeLayout swipeLayout;

    public ItemViewHolder3(View view) {
        super(view);
    }
}
