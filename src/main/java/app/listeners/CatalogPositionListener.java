/*
 * Handles row clicks on the catalog item screen, and the constructor's action code picks what a
 * click does. Action 0 treats the click as an item pick: it maps the row to its index in the
 * unfiltered list and opens the depot or general catalog screen for a result. Any other action
 * treats it as a category pick on the shared static category stack. A category with no children
 * becomes the shown leaf and its items load in the background, while one with children opens the
 * item activity instead.
 */
package app.listeners;

import android.content.Intent;

import app.db.AppUtils;
import app.db.OnItemClickListener;
import app.compat.DrawableUtils;
import app.model.Itinerary;
import app.model.Preferences;
import app.ui.BackgroundTask2;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogCategory;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.R;

import java.util.List;

public final class CatalogPositionListener implements OnItemClickListener {

    /**
     * 0 selects the item branch; every other value selects the category branch.
     */
    public final int action;
    public final ActivityCatalogItem owner;

    public CatalogPositionListener(ActivityCatalogItem activityCatalogItem, int i) {
        this.action = i;
        this.owner = activityCatalogItem;
    }

    @Override
    public final void onItemClick(int position) {
        switch (this.action) {
            case 0:
                // map the clicked row to its index in the full item list
                int i2 = ((Preferences) this.owner.itemAdapter.items.get(position)).id;
                // If no id matches, position keeps the filtered index. Example: the row at
                // filtered position 0 has id 42, and id 42 sits at index 7 of originalItems, so 7
                // is sent as selectedPosition.
                for (int i3 = 0; i3 < this.owner.itemAdapter.originalItems.size(); i3++) {
                    if (((Preferences) this.owner.itemAdapter.originalItems.get(i3)).id == i2) {
                        position = i3;
                        break;
                    }
                }
                // A parentCode of "depot" opens the depot catalog and any other value opens the
                // general one; the result comes back under request code 1.
                Intent intent = new Intent(this.owner.activity, this.owner.parentCode.equals("depot") ? ActivityCatalogDepot.class : ActivityCatalog.class);
                intent.putExtra("selectedPosition", position);
                intent.putExtra("anbarId", this.owner.warehouseId);
                intent.putExtra("customerId", this.owner.customerId);
                intent.putExtra("addedValueCustomer", this.owner.addedValueCustomer);
                intent.putExtra("parent", this.owner.parentCode);
                intent.putExtra("factorType", this.owner.factorType);
                this.owner.startActivityForResult(intent, 1);
                return;
            default:
                // A layoutMode above -1 means a leaf category is on show, so its entry is popped
                // first and a click on a sibling replaces it instead of stacking on top of it.
                if (this.owner.categoryAdapter.layoutMode > -1 && ActivityCatalogCategory.categoryStack.size() > 0) {
                    ActivityCatalogCategory.categoryStack.pop();
                }
                ActivityCatalogCategory.categoryStack.push(AppUtils.findCategory(((Itinerary) this.owner.categoryItems.get(position)).id, this.owner.categoryItems));
                // a category without sub-categories loads its own items
                List findChildren = AppUtils.findChildren(ActivityCatalogCategory.categories, ((Itinerary) ActivityCatalogCategory.categoryStack.lastElement()).id, -1);
                if (findChildren.size() <= 0) {
                    this.owner.categoryAdapter.layoutMode = ((Itinerary) ActivityCatalogCategory.categoryStack.lastElement()).id;
                    this.owner.categoryAdapter.notifyDataSetChanged();
                    this.owner.categoryPushed = ((Itinerary) this.owner.categoryItems.get(position)).id;
                    // elementAt(size - 2) reads the entry below the leaf that was just pushed, so
                    // the stack must hold at least two entries here; the title shows that parent's
                    // name with the leaf name in brackets.
                    this.owner.titleView.setText(((Itinerary) ActivityCatalogCategory.categoryStack.elementAt(ActivityCatalogCategory.categoryStack.size() - 2)).name + " (" + ((Itinerary) this.owner.categoryItems.get(position)).name + ")");
                    this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(this.owner.activity, R.drawable.baseline_keyboard_arrow_right_black_24), null);
                    new BackgroundTask2(3, this.owner).execute(new String[]{""});
                    return;
                }
                // Resetting layoutMode to -1 keeps the next category click from popping this
                // entry.
                this.owner.categoryAdapter.layoutMode = -1;
                this.owner.categoryAdapter.notifyDataSetChanged();
                ActivityCatalogCategory.startItemActivity(position, this.owner.activity);
                return;
        }
    }
}
