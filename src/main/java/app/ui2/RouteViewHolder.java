/*
 * Keeps one route row's views: the swipe layout, the sort, delete and mode1 buttons, and the text
 * views for the list code, customer name, classifgroup, legVisitor, legIntro and editList.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import app.recycler.ViewHolderBase;
import com.daimajia.swipe.SwipeLayout;

/**
 * Fields are null until assigned after construction.
 */
public final class RouteViewHolder extends ViewHolderBase {
    public SwipeLayout swipe;
    public Button sortBtn;
    public Button delete;
    public TextView listCode;
    public TextView customerName;
    public TextView classifgroup;
    public TextView legVisitor;
    public TextView legIntro;
    public TextView editList;
    public Button mode1;

    /**
     * Only hands the row view to ViewHolderBase.
     */
    public RouteViewHolder(View view) {
        super(view);
    }
}
