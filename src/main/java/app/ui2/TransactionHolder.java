/*
 * Keeps one row's views: a swipe layout with delete and edit buttons, separate progress and info
 * layouts, and text views for the title, amount, reference, type, progress and detail.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.recycler.ViewHolderBase;
import com.daimajia.swipe.SwipeLayout;

/**
 * Row holder of TransactionAdapter; fields are null until assigned after construction.
 */
public final class TransactionHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public LinearLayout progressLayout;
    public LinearLayout infoLayout;
    public Button deleteButton;
    public Button editButton;
    public TextView titleView;
    public TextView amountView;
    public TextView referenceView;
    public TextView typeView;
    public TextView progressView;
    public TextView detailView;
    /**
     * The four extra views are numbered, not named, so which value each one shows is fixed only
     * where a row is bound.
     */
    public TextView extraView1;
    public TextView extraView2;
    public TextView extraView3;
    public TextView extraView4;

    public TransactionHolder(View view) {
        super(view);
    }
}
