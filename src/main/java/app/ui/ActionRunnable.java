/*
 * Runs small UI follow-up tasks, usually posted for later, such as the 300 ms Handler post in
 * ChequeListFragment with id 0. The task id fixes what runtime type the target must have, and a
 * wrong type throws ClassCastException when the case casts it. Cases 22 and 23 split an entered
 * amount into a whole count and a remainder, write both back into the activity's fields and
 * inputs, then make the activity recompute its totals. The other cases re-enable a view, click or
 * select a control, raise the keyboard, or show a message.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityPosPayment.MyBroadCastF;
import app.db.AppUtils;
import app.util.TextUtils2;
import app.listeners.AmountTextWatcher2;
import app.listeners.BackgroundTask;
import app.listeners.CatalogTabsFragment;
import app.listeners.CatalogTextWatcher;
import app.ui2.CustomerVisitAdapter;
import app.ui2.ItemViewHolder4;
import app.ui2.ListHolder;
import app.ui2.SearchKalaAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityPosPayment;

// Runs one of several small tasks, picked by taskId, on the given target.
public final class ActionRunnable implements Runnable {
   public final int taskId;
   /**
    * Its type must match the case that taskId selects. Both fields are final, so each run of one
    * instance does the same work.
    */
   public final Object target;

   public ActionRunnable(int taskId, Object target) {
      this.taskId = taskId;
      this.target = target;
   }

   /**
    * Each case casts the target, does its work and returns, so no case falls into the next. Ids
    * that have no case, like any other unlisted id, reach the default branch.
    */
   @Override
   public final void run() {
      switch(this.taskId) {
      case 0: {
         ChequeListFragment cf = (ChequeListFragment) this.target;
         // The menu item is visible only while the cheque list's on/off switch is unchecked.
         CatalogTabsFragment.setMenuItemVisible(!cf.enableSwitch.isChecked());
         return;
      }
      case 1:
         ((ItemViewHolder4) this.target).container.setEnabled(true);
         return;
      case 2: {
         RadioButton btn = (RadioButton) this.target;
         // The click is simulated only while the static exitFactorCustomers list is empty.
         // Otherwise the button is left as it is.
         if (CustomerVisitAdapter.exitFactorCustomers.isEmpty()) {
            btn.performClick();
         }
         return;
      }
      case 3:
         ((ListHolder) this.target).btnNavigate.setEnabled(true);
         return;
      case 4: {
         SearchKalaAdapter adapter = (SearchKalaAdapter) this.target;
         // Both the toast's first argument and its third argument come from the same reference
         // held by the adapter.
         Context context = (Context) adapter.contextRef.get();
         TextUtils2.showToast((Context) adapter.contextRef.get(), 2131886205, context, 0);
         return;
      }
      case 10: {
         View contextView = (View) this.target;
         // "input_method" is the input method service key. Flag 0 asks for the soft keyboard
         // without extra options.
         InputMethodManager inputMethodManager2 = (InputMethodManager) contextView.getContext().getSystemService("input_method");
         inputMethodManager2.showSoftInput(contextView, 0);
         return;
      }
      case 22: {
         CatalogTextWatcher catalogActivity = (CatalogTextWatcher) this.target;
         ActivityCatalog aCatalog = catalogActivity.activity;
         double remainder = 0.0;
         // An empty amount resets the price, quantity and total to zero and writes "0" into all
         // three inputs. A non-empty amount in an unfocused field leaves every field untouched. In
         // every branch, calculateTotals still runs at the end.
         if (!TextUtils2.textEquals(aCatalog.amountInput, "")) {
            if (aCatalog.amountInput.isFocused()) {
               // A zero pack size would make the division and modulo meaningless. In that case the
               // whole amount becomes the unit count and the remainder stays 0.
               if (aCatalog.unitsPerPack == 0.0) {
                  aCatalog.unitPrice = TextUtils2.toDouble(aCatalog.amountInput);
               } else {
                  // For example, an amount of 17 with 5 units per pack gives 17 / 5 = 3.4 and
                  // round(17 % 5) = 2.
                  aCatalog.unitPrice = TextUtils2.toDouble(aCatalog.amountInput) / aCatalog.unitsPerPack;
                  remainder = AppUtils.round(TextUtils2.toDouble(aCatalog.amountInput) % aCatalog.unitsPerPack);
               }

               aCatalog.quantity = remainder;
               // The floor turns 3.4 into 3.0, keeping only whole packs. The remainder was already
               // stored in quantity.
               aCatalog.unitPrice = (float) Math.floor(aCatalog.unitPrice);
               // String concatenation of a double yields text such as "3.0", not "3".
               aCatalog.unitPriceInput.setText("" + Math.floor(aCatalog.unitPrice));
               EditText quantityInput = aCatalog.quantityInput;
               TextUtils2.appendAndSetText(new StringBuilder(), aCatalog.quantity, "", quantityInput);
               // The total is derived from the floored count, the remainder and the pack size
               // together.
               aCatalog.totalAmount = AppUtils.computeTotal(aCatalog.unitPrice, aCatalog.quantity, aCatalog.unitsPerPack);
            }
         } else {
            aCatalog.unitPrice = 0.0;
            aCatalog.unitPriceInput.setText("0");
            aCatalog.quantity = 0.0;
            aCatalog.quantityInput.setText("0");
            aCatalog.totalAmount = 0.0;
            aCatalog.amountInput.setText("0");
         }

         ActivityCatalog catalog = catalogActivity.activity;
         // This runs after every branch above, including the one where the amount field was not
         // focused.
         catalog.calculateTotals(catalog.totalAmount, catalog.rate, catalog.discountPercent, catalog.percentRate);
         return;
      }
      case 23: {
         AmountTextWatcher2 delAmountTextWatcher = (AmountTextWatcher2) this.target;
         ActivityCatalogDepot delActivityCatalogDepot = delAmountTextWatcher.activity;
         double remainder = 0.0;
         if (!TextUtils2.textEquals(delActivityCatalogDepot.amountInput, "")) {
            if (delActivityCatalogDepot.amountInput.isFocused()) {
               // This mirrors case 22, with stockCount as the divisor. The quotient goes to
               // selectedQuantity and countInput, and the remainder goes to selectedPrice and
               // percentInput.
               if (delActivityCatalogDepot.stockCount == 0.0) {
                  delActivityCatalogDepot.selectedQuantity = TextUtils2.toDouble(delActivityCatalogDepot.amountInput);
               } else {
                  // For example, an amount of 10 with a stockCount of 4 gives 2.5, floored to 2,
                  // with a remainder of round(10 % 4) = 2.
                  delActivityCatalogDepot.selectedQuantity = TextUtils2.toDouble(delActivityCatalogDepot.amountInput) / delActivityCatalogDepot.stockCount;
                  remainder = AppUtils.round(TextUtils2.toDouble(delActivityCatalogDepot.amountInput) % delActivityCatalogDepot.stockCount);
               }

               delActivityCatalogDepot.selectedPrice = remainder;
               delActivityCatalogDepot.selectedQuantity = (float) Math.floor(delActivityCatalogDepot.selectedQuantity);
               delActivityCatalogDepot.countInput.setText("" + Math.floor(delActivityCatalogDepot.selectedQuantity));
               EditText percentInput = delActivityCatalogDepot.percentInput;
               TextUtils2.appendAndSetText(new StringBuilder(), delActivityCatalogDepot.selectedPrice, "", percentInput);
               delActivityCatalogDepot.selectedTotal = AppUtils.computeTotal(delActivityCatalogDepot.selectedQuantity, delActivityCatalogDepot.selectedPrice, delActivityCatalogDepot.stockCount);
            }
         } else {
            delActivityCatalogDepot.selectedQuantity = 0.0;
            delActivityCatalogDepot.countInput.setText("0");
            delActivityCatalogDepot.selectedPrice = 0.0;
            delActivityCatalogDepot.percentInput.setText("0");
            delActivityCatalogDepot.selectedTotal = 0.0;
            delActivityCatalogDepot.amountInput.setText("0");
         }

         ActivityCatalogDepot depot = delAmountTextWatcher.activity;
         // The recalculation runs whether the amount was split, reset or left as it was.
         depot.recalculate(depot.selectedTotal, depot.unitPrice, depot.discountPercent, depot.taxPercent);
         return;
      }
      case 24: {
         FloatingActionButton fabView = (FloatingActionButton) this.target;
         fabView.setEnabled(true);
         return;
      }
      case 25: {
         ReportLoadTask loginCallback = (ReportLoadTask) this.target;
         // The callback's own target must be an ActivityLogin. Duration 0 is Toast.LENGTH_SHORT.
         ActivityLogin loginView = (ActivityLogin) loginCallback.target;

         Toast.makeText(loginView.activity, loginView.getString(2131886545), 0).show();
         return;
      }
      case 26: {
         RequestTask requestTask = (RequestTask) this.target;
         int prevStatus = RequestTask.DEFAULT_TYPE;
         // Ids 26 and 27 do the same thing: each shows the RequestTask's message.
         requestTask.showMessage();
         return;
      }
      case 27: {
         RequestTask requestTask = (RequestTask) this.target;
         int requestStatus = RequestTask.DEFAULT_TYPE;
         requestTask.showMessage();
         return;
      }
      case 28: {
         ActivityMap activityMap = (ActivityMap) this.target;
         // Passing true to setSelection animates the spinner to the stored state index.
         activityMap.spinnerState.setSelection(activityMap.stateSelectedId, true);
         return;
      }
      // The target must be a MyBroadCastF whose activity is an ActivityPosPayment. The message
      // is shown before BackgroundTask starts with a single empty argument.
      default: {
         ActivityPosPayment posPaymentActivity = ((MyBroadCastF) this.target).activity;
         String msgText = posPaymentActivity.getString(2131886859);
         AppUtils.showMessage(msgText, 2, false, posPaymentActivity.activity);

         new BackgroundTask(posPaymentActivity).execute(new String[]{""});
         return;
      }
      }
   }
}
