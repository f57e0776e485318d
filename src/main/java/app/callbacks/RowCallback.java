package app.callbacks;

import android.view.View;
import android.widget.Button;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivitySpecialReturn;

import java.util.ArrayList;

import app.db.OnItemClickListener;
import app.listeners.SpecialReturnLoadTask;
import app.model.Badge;
import app.model.Booking;
import app.model.ExpireDate;
import app.model.Preferences;
import app.ui2.PriceLevelAdapter;
import app.ui2.PrintAdapter;

/**
 * A tap on a row of a picker list. mode decides what target, first and second are: 1 is the
 * catalog's price-level list (ActivityCatalog and the two buttons that refresh the totals), 2 the
 * printer types (ActivityPrint, its PrintAdapter and the bluetooth settings view), 3 the factors a
 * special return may come from (ActivitySpecialReturn, the factor adapter and its list).
 */
public final class RowCallback implements OnItemClickListener {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int mode;

    public RowCallback(Object target, Object first, Object second, int mode) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public final void onItemClick(int position) {
        switch (mode) {
            case 1: {
                // The picked batch becomes the catalog's current item: its price at kindCost (0
                // to 4 gives price0 to price4, any other level 0), dates, stock and codes.
                ActivityCatalog catalog = (ActivityCatalog) target;
                ExpireDate batch = (ExpireDate) catalog.itemList.get(position);
                double price = 0.0d;
                switch (catalog.kindCost) {
                    case 4:
                        price = batch.price4;
                        break;
                    case 3:
                        price = batch.price3;
                        break;
                    case 2:
                        price = batch.price2;
                        break;
                    case 1:
                        price = batch.price1;
                        break;
                    case 0:
                        price = batch.price0;
                        break;
                }
                PriceLevelAdapter adapter = catalog.adapter;
                adapter.selectedId = batch.id;
                adapter.notifyDataSetChanged();
                Preferences item = catalog.currentItem;
                item.price = price;
                item.productionDate = batch.miladiDate;
                item.expireDate = batch.shamsiDate;
                item.stock = batch.count;
                item.expireCode = batch.batch;
                item.expireDateId = batch.id;
                item.batchNumber = batch.batch;
                ((Button) first).performClick();
                ((Button) second).performClick();
                catalog.dialog.dismiss();
                return;
            }
            case 2: {
                // The picked printer type is marked in the list; the paired-device settings only
                // matter for the bluetooth printer (3). The choice is saved when the dialog closes.
                ActivityPrint print = (ActivityPrint) target;
                PrintAdapter adapter = (PrintAdapter) first;
                print.selectedPrinterId = ((Badge) adapter.items.get(position)).id;
                adapter.selectedPosition = print.selectedPrinterId;
                adapter.notifyDataSetChanged();
                ((View) second).setVisibility(print.selectedPrinterId == 3 ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                // The picked factor's returnable items are loaded; the list closes first.
                ActivitySpecialReturn specialReturn = (ActivitySpecialReturn) target;
                ArrayList factors = (ArrayList) second;
                specialReturn.pendingPosition = position;
                specialReturn.pendingCount = ((Booking) factors.get(position)).id;
                specialReturn.itemDialog.dismiss();
                new SpecialReturnLoadTask(specialReturn, 1).execute("");
                return;
            }
        }
    }
}
