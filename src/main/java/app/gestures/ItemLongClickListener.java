package app.gestures;

import android.view.View;

import app.catalog.CatalogClickListener;
import app.listeners.CatalogPagerAdapter2;

/**
 * Long click on a page image of the catalog: shows the current item's picture full screen, as a
 * click on the catalog image does.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public ItemLongClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        new CatalogClickListener(((CatalogPagerAdapter2) this.target).catalog, 6).onClick(view);
        return true;
    }
}
