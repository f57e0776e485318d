/*
 * Click handler for a row of ItemSwipeAdapter that reads that adapter's static list, context and
 * selection. Mode 0 selects the clicked position and refreshes the list, doing nothing while
 * highlightAll is set. Any other mode opens ActivityAddCustomer for the item at the position,
 * passing its id and sendState with isEdit true.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import app.model.Leg;
import com.pritator.zarinapp.ActivityAddCustomer;

public final class ItemClickListener3 implements View.OnClickListener {
    public final int position;
    public final ItemSwipeAdapter owner;
    public final int mode;

    public ItemClickListener3(ItemSwipeAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
                // While every row is highlighted, a single-row selection is ignored.
                if (ItemSwipeAdapter.highlightAll) return;
                ItemSwipeAdapter.selectedIndex = position;
                owner.refreshView();
                break;
                default:
                    Intent intent = new Intent(ItemSwipeAdapter.appContext, ActivityAddCustomer.class);
                    intent.putExtra("customerId", ((Leg) ItemSwipeAdapter.items.get(position)).id);
                    intent.putExtra("sendState", ((Leg) ItemSwipeAdapter.items.get(position)).sendState);
                    intent.putExtra("isEdit", true);
                    ItemSwipeAdapter.appContext.startActivity(intent);
        }
    }
}
