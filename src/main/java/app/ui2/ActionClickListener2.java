package app.ui2;

import android.content.res.ColorStateList;
import android.view.View;

import app.model.Preferences;

/**
 * Click handler fixed to one row position of a SearchKalaAdapter. action chooses what the click
 * does.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final SearchKalaAdapter owner;
    public final int position;

    public ActionClickListener2(SearchKalaAdapter adapter, int position, int action) {
        this.action = action;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        int position = this.position;
        SearchKalaAdapter owner = this.owner;
        // Actions 0, 3 and any unknown value open the item profile. Actions 1 and 2 show the same
        // tooltip.
        switch (action) {
            case 0:
            case 3:
            default: {
                owner.openKalaProfile(position);
                return;
            }
            case 1: {
                owner.getClass();
                T3.e_2 tooltipBuilder = new T3.e_2(view);
                tooltipBuilder.b = true;
                tooltipBuilder.a = true;
                tooltipBuilder.k = 15;
                // -1 as an ARGB int is opaque white.
                tooltipBuilder.x = ColorStateList.valueOf(-1);
                tooltipBuilder.h = 25;
                tooltipBuilder.y = owner.typeface;
                tooltipBuilder.p = 1.5f;
                tooltipBuilder.q = 1.0f;
                tooltipBuilder.e = 80;
                // Reads the static kalaList rather than anything on owner, so position must index
                // that shared list.
                tooltipBuilder.w = ((Preferences) SearchKalaAdapter.kalaList.get(position)).description;
                tooltipBuilder.a();
                return;
            }
            case 2:  {
                owner.getClass();
                T3.e_2 tooltipBuilder = new T3.e_2(view);
                tooltipBuilder.b = true;
                tooltipBuilder.a = true;
                tooltipBuilder.k = 15;
                tooltipBuilder.x = ColorStateList.valueOf(-1);
                tooltipBuilder.h = 25;
                tooltipBuilder.y = owner.typeface;
                tooltipBuilder.p = 1.5f;
                tooltipBuilder.q = 1.0f;
                tooltipBuilder.e = 80;
                tooltipBuilder.w = ((Preferences) SearchKalaAdapter.kalaList.get(position)).description;
                tooltipBuilder.a();
                return;
            }
        }
    }
}
