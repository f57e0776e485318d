/*
 * Handles a click in one of several dialogs or rows, picked by mode; the three constructor objects
 * are cast in each branch to the types that branch needs. Mode 0 shows a tooltip with a form's
 * description. Modes 1, 3 and 4 store a JPEG-encoded signature on an activity and close the
 * dialog. Mode 2 checks an entered currency price against limits before saving it, and any other
 * mode gathers checked list ids into a comma-separated string. The mode must agree with the
 * objects passed, or the casts fail at click time.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.kyanogen.signatureview.SignatureView;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.ActivityUpdate;

import app.util.TextUtils2;
import com.tooltip.Tooltip;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Milestone;
import app.model.Segment;
import app.model.RouteSettings;
import app.ui.ListClearListener;

public final class DialogButtonListener implements View.OnClickListener {

   public final int mode;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * The meaning of first, second and third depends on mode, so the argument order must follow the
    * branch that mode selects.
    */
   public DialogButtonListener(Object first, Object second, Object third, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
      case 0: {
         SearchKalaAdapter adapter = (SearchKalaAdapter)this.first;
         Context context = (Context)this.second;
         FormState form = (FormState)this.third;
         Tooltip.Builder tooltip = new Tooltip.Builder(view);
         tooltip.setCancelable(true);
         tooltip.setDismissOnClick(true);
         tooltip.setTextSize(15.0F);
         tooltip.setTextColor(ColorStateList.valueOf(-1));
         tooltip.setPadding(25);
         tooltip.setTypeface(adapter.typeface);
         tooltip.setLineSpacing(1.5F, 1.0F);
         tooltip.setGravity(80);
         StringBuilder label = new StringBuilder();
         SqlUtil.appendString(context, 2131886639, label, ": ");
         tooltip.setText(label.append(form.description).toString());
         tooltip.show();
         break;
      }
      case 1: {
         ActivityFactorNew factorActivity = (ActivityFactorNew)this.first;
         SignatureView signatureView = (SignatureView)this.second;
         Dialog dialog = (Dialog)this.third;
         // The bitmap is stored before the empty check, so an unsigned view replaces it with null
         // and sets the data to an empty string.
         factorActivity.signatureBitmap = signatureView.getSignatureBitmap();
         // When nothing was signed, the bitmap is dropped and the data set to an empty string. Otherwise
         // the bitmap is JPEG-encoded.
         if(signatureView.isBitmapEmpty()) {
            factorActivity.signatureBitmap = null;
            factorActivity.signatureData = "";
         } else {
            factorActivity.signatureData = AppUtils.encodeBitmap(factorActivity.signatureBitmap, Bitmap.CompressFormat.JPEG);
         }
         dialog.dismiss();
         break;
      }
      case 2: {
         ActivityFinanceGetNew financeActivity = (ActivityFinanceGetNew)this.first;
         EditText priceInput = (EditText)this.second;
         Dialog dialog = (Dialog)this.third;
         // An empty field keeps the previous enteredPrice. Other text is cleaned by
         // AppUtils.cleanNumber and then parsed, so text that still is not numeric throws
         // NumberFormatException.
         if(!priceInput.getText().toString().equals("")) {
            financeActivity.enteredPrice = Double.parseDouble(AppUtils.cleanNumber(priceInput.getText().toString()));
         }
         DatabaseHelper database = financeActivity.database;
         RouteSettings settings = database.settings;

         AlertDialog.Builder builder;
         // With currencyChangeDownLimit set, any price below basePrice gets a cancellable alert
         // and nothing is saved.
         if(settings.currencyChangeDownLimit && financeActivity.enteredPrice < financeActivity.basePrice) {
            builder = new AlertDialog.Builder(financeActivity.context).setTitle(financeActivity.context.getString(2131887226))
                  .setMessage(financeActivity.getString(2131886323)).setCancelable(true)
                  .setPositiveButton(financeActivity.context.getString(2131886827), new ListClearListener(23));
         } else {
            double price = financeActivity.enteredPrice;
            // A zero, negative or NaN price returns at once, so nothing is saved and the dialog
            // stays open.
            if(!(price > 0.0)) {
               return;
            }
            double basePrice = financeActivity.basePrice;
            // allowed deviation from the base price, as a percentage of it
            double tolerance = settings.currencyChangeLimit * basePrice / 100.0;
            // The range check is inclusive. For example, basePrice 1000 with limit 5 gives
            // tolerance 50, so 950 through 1050 is saved, while 1060 opens the non-cancellable
            // alert.
            if(!(price > tolerance + basePrice) && !(price < basePrice - tolerance)) {
               int currencyId = financeActivity.customerDbId;
               // The writable database is stored on database.db before the update uses it.
               database.db = database.getWritableDatabase();
               ContentValues values = new ContentValues();
               values.put("price", Double.valueOf(price));
               // Updates the tbl_currencyPrice row whose idCurrency equals customerDbId, then
               // refreshes the account and totals and closes the dialog.
               database.db.update("tbl_currencyPrice", values, TextUtils2.concat("idCurrency = ", currencyId), null);
               financeActivity.selectCustomerAccount();
               financeActivity.updateTotals();
               dialog.dismiss();
               return;
            }
            builder = new AlertDialog.Builder(financeActivity.context).setTitle(financeActivity.context.getString(2131887226))
                  .setMessage(financeActivity.getString(2131886240)).setCancelable(false)
                  .setPositiveButton(financeActivity.context.getString(2131886827), new ListClearListener(24))
                  .setNegativeButton(financeActivity.getString(2131886786), new ListClearListener(25));
         }
         // In both alert cases the price dialog itself stays open.
         builder.create().show();
         break;
      }
      case 3: {
         ActivitySpecialReturn returnActivity = (ActivitySpecialReturn)this.first;
         SignatureView signatureView = (SignatureView)this.second;
         Dialog dialog = (Dialog)this.third;
         // Unlike mode 1, there is no empty check here, so an unsigned view is still encoded.
         returnActivity.signatureData = AppUtils.encodeBitmap(returnActivity.defBackground = signatureView.getSignatureBitmap(), Bitmap.CompressFormat.JPEG);
         dialog.dismiss();
         break;
      }
      case 4: {
         ActivityTransferDepotNew transferActivity = (ActivityTransferDepotNew)this.first;
         SignatureView signatureView = (SignatureView)this.second;
         Dialog dialog = (Dialog)this.third;
         // The encoded signature is written to searchText and the bitmap to photoBitmap.
         transferActivity.searchText = AppUtils.encodeBitmap(transferActivity.photoBitmap = signatureView.getSignatureBitmap(), Bitmap.CompressFormat.JPEG);
         dialog.dismiss();
         break;
      }
      default: {
         ActivityUpdate update = (ActivityUpdate)this.first;
         ListView listView = (ListView)this.second;
         Dialog dialog = (Dialog)this.third;
         long[] checkItemIds = listView.getCheckItemIds();
         // ActivityUpdate.instanceCount picks the target. With 0, checked ids index msgList and
         // fill firstValue with Segment ids; with 1, they index ticketList and fill secondValue
         // with Milestone ids; other values collect nothing.
         int selectionMode = ActivityUpdate.instanceCount;
         // the checked ids are collected as a comma separated list
         if(selectionMode == 0) {
            // Each id gets a leading comma, and the first character is dropped afterwards. For
            // example, an empty firstValue with checked ids 4 and 9 becomes ,4,9 and then 4,9.
            for(long itemId : checkItemIds) {
               update.firstValue = update.firstValue + "," + ((Segment)update.msgList.get((int)itemId)).id;
            }
            if(!update.firstValue.isEmpty()) {
               update.firstValue = update.firstValue.substring(1);
            }
         } else if(selectionMode == 1) {
            for(long itemId : checkItemIds) {
               update.secondValue = update.secondValue + "," + ((Milestone)update.ticketList.get((int)itemId)).id;
            }
            if(!update.secondValue.isEmpty()) {
               update.secondValue = update.secondValue.substring(1);
            }
         }
         // The button animation and the move to page 1 happen only when at least one item was
         // checked. The dialog closes either way.
         if(checkItemIds.length > 0) {
            update.animateButton(update.secondImageButton, 1);
            update.updateListener.setPage(1);
         }
         dialog.dismiss();
      }
      }
   }
}
