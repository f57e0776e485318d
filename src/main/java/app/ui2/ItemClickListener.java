/*
 * Routes a click on a sell-item row to the adapter's barcode checker: mode 0 opens the item dialog
 * for the row, and any other mode starts a camera scan for that row's item id.
 */
package app.ui2;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final SellItemAdapter owner;
    public final int position;

    public ItemClickListener(SellItemAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                owner.barcodeChecker.showItemDialog(position);
                break;
            default:
                owner.barcodeChecker.checkCameraAndScan(owner.items.get(position).id, position);
                break;
        }
    }
}
