/*
 * Runs one of three behaviours for a single click, chosen by actionType. That choice also decides
 * how target, first and second are cast. Type 0 resets the catalog's static category stack to one
 * category and opens the item screen. Type 1 zeroes a quantity field, updates an item in the
 * barcode checker and closes the dialog. Any other type does the same against the special-return
 * screen. The caller must pass objects that match the chosen type, or the casts throw
 * ClassCastException.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.pritator.zarinapp.ActivityCatalogCategory;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivitySpecialReturn;

import app.db.AppUtils;
import app.model.Itinerary;

import java.util.Stack;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;
    public final Object first;
    /**
     * In case 0 this is the value handed to startItemActivity. In the other cases it is the item
     * index given to updateItem or selectItem.
     */
    public final int action;
    public final Object second;

    public DialogActionClickListener(Object target, Object first, int action, Object second, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.first = first;
        this.action = action;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionType) {
            case 0:
                ProductListAdapter adaptor = (ProductListAdapter) this.target;
                Itinerary item = (Itinerary) this.first;
                Context ctx = (Context) this.second;
                adaptor.getClass();
                // categoryStack is a static field of ActivityCatalogCategory, so clearing it drops
                // whatever path an earlier screen left there. The found category becomes its only
                // entry.
                Stack stack = ActivityCatalogCategory.categoryStack;
                stack.clear();
                stack.push(AppUtils.findCategory(item.id, adaptor.items));
                ActivityCatalogCategory.startItemActivity(this.action, (Activity) ctx);
                break;
            case 1:
                ActivityKalaBarcodeChecker owner = (ActivityKalaBarcodeChecker) this.target;
                EditText editText = (EditText) this.first;
                Dialog dialog = (Dialog) this.second;
                owner.getClass();
                // The field already reads "0" when updateItem(action, true, false) runs. The
                // dialog is dismissed only after that call returns, so an exception in updateItem
                // leaves the dialog open.
                editText.requestFocus();
                editText.setText("0");
                owner.updateItem(this.action, true, false);

                dialog.dismiss();
                break;
            // Every actionType other than 0 and 1 lands here, so an unexpected value is treated as
            // the special-return case.
            default:
                ActivitySpecialReturn owner2 = (ActivitySpecialReturn) this.target;
                EditText input = (EditText) this.first;
                Dialog dlg = (Dialog) this.second;
                owner2.getClass();
                input.requestFocus();
                input.setText("0");
                owner2.selectItem(this.action, true, false);

                dlg.dismiss();
                break;
        }
    }
}
