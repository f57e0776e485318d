/*
 * View references for one layout_card_list row, the holder MultiTypeAdapter2 uses for viewType 1;
 * its onCreateViewHolder fills these fields after construction, and onBindViewHolder writes text
 * into them.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import app.recycler.ViewHolderBase;

public final class ListItemHolder extends ViewHolderBase {



    public TextView labelOne;
    public TextView labelTwo;
    public TextView labelThree;
    public TextView labelFour;
    public TextView labelFive;
    public SwipeLayout swipeLayout;
    public LinearLayout detailLayout;

    public ListItemHolder(View view) {
        super(view);
    }
}
