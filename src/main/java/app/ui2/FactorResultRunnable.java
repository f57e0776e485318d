/*
 * A plain holder for the views of one swipeable record row. It looks nothing up itself, so whoever
 * creates it must set each view field before any binding reads it; an unset field is null.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.recycler.ViewHolderBase;
import com.daimajia.swipe.SwipeLayout;

/**
 * Row holder of SwipeRecordAdapter. Fields are null until assigned after construction.
 */
public final class FactorResultRunnable extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public LinearLayout homePanel;
    public Button actionButton;
    public Button deleteButton;
    public Button editButton;
    /**
     * The record's values are held only as text views; formatting the numbers is left to whoever
     * binds the row.
     */
    public TextView factorIdView;
    public TextView customerView;
    public TextView userView;
    public TextView dateView;
    public TextView deliveryView;
    public TextView detailView;
    public TextView timeView;
    public TextView totalView;

    public FactorResultRunnable(View view) {
        super(view);
    }
}
