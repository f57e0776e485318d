/*
 * Holds view references for one swipeable row: five action buttons, five text views, detail and
 * footer layouts, the swipe container and an int position. The constructor only passes the root
 * view on, so the fields stay null (position 0) until the code that creates the holder assigns
 * them.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class SwipeItemHolder extends ViewHolderBase {

    public Button actionButton1;

    public Button actionButton2;
    public Button actionButton3;
    public Button actionButton4;
    public Button actionButton5;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public TextView fifthText;
    public LinearLayout detailLayout;
    public LinearLayout footerLayout;
    public SwipeLayout swipeLayout;
    public int position;

    public SwipeItemHolder(View view) {
        super(view);

    }
}
