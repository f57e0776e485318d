/*
 * Writes a chosen spinner option into its property row. In the owning FactorItemAdapter's items,
 * the row at groupIndex gets the value of option itemIndex as selectedOptionId and that option's
 * label as value. SpinnerItemSelectedListener posts it after a delay.
 */
package app.ui2;

import app.model.PropertyItem;
import app.model.Counter;

import java.util.ArrayList;

public final class SelectionUpdater implements Runnable {
    public final SpinnerItemSelectedListener owner;
    public final int groupIndex;
    public final int itemIndex;

    public SelectionUpdater(SpinnerItemSelectedListener owner, int groupIndex, int itemIndex) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void run() {
        FactorItemAdapter adapter = owner.owner;
        PropertyItem groupItem = (PropertyItem) adapter.items.get(groupIndex);
        ArrayList children = ((PropertyItem) adapter.items.get(groupIndex)).options;
        // Both indexes must still be valid when the delayed task runs, or get throws.
        groupItem.selectedOptionId = ((Counter) children.get(itemIndex)).value;

        PropertyItem nameItem = (PropertyItem) adapter.items.get(groupIndex);
        nameItem.value = ((Counter) ((PropertyItem) adapter.items.get(groupIndex)).options.get(itemIndex)).label;
    }
}
