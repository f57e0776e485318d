/*
 * Keeps a search-result row's total quantity, pack count (naghdAmount) and loose-unit count
 * (bazariAmount) consistent as the user types, and writes the results into that row's entry in the
 * shared SearchKalaAdapter.kalaList. Each watcher serves one of the row's three fields, chosen by
 * type. Only the total branch also prices the row and then adds, updates or asks to confirm the
 * item in ActivitySearchKala's list. The pack and unit branches act only while their own field has
 * focus, and the total branch splits the total only while focused, so text that code sets into the
 * other fields is not parsed back. When a quantity fails the AppUtils.hasStock check, a
 * MessageRunnable is posted with no delay and the row is reset to zero.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivityTransferDepotNew;

import app.db.AppUtils;
import app.listeners.DialogActionListener2;
import app.listeners.FactorConfirmListener;
import app.model.Metrics;
import app.model.Options;
import app.model.Preferences;
import app.util.TextUtils2;
import app.ui.ActionRunnable;

/**
 * One instance exists per row and field. index must stay valid for SearchKalaAdapter.kalaList
 * while the watcher is attached, because every branch indexes that list directly.
 */
public final class AmountTextWatcher implements TextWatcher {
   /**
    * Selects the branch in afterTextChanged: 0 watches amountText, 1 watches naghdAmountText, and
    * any other value watches bazariAmountText.
    */
   public final int type;
   public final SearchKalaAdapter holder;
   public final FormState row;
   /**
    * Position of this row's entry in SearchKalaAdapter.kalaList, used for every write back and
    * every price lookup.
    */
   public final int index;
   public final Context context;

   public AmountTextWatcher(SearchKalaAdapter holder, FormState row, int index, Context context, int type) {
      this.type = type;
      this.holder = holder;
      this.row = row;
      this.index = index;
      this.context = context;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable s) {
      switch(this.type) {
      case 0:
         // Edits to an inactive row are ignored completely, including pricing.
         if (this.row.active) {
            // An empty total zeroes all three counts. A non-empty total is split only while its
            // field has focus; otherwise the current row values are priced as they stand.
            if (!SqlUtil.isEmpty(this.row.amountText)) {
               if (this.row.amountText.isFocused()) {
                  // With no pack size, the whole total counts as packs and no loose units remain.
                  if (this.row.packSize == 0.0D) {
                     this.row.naghdAmount = TextUtils2.toDouble(this.row.amountText);
                     this.row.bazariAmount = 0.0D;
                  } else {
                     // Example: a total of 27 with packSize 12 gives 27 / 12 = 2.25 packs, which
                     // the floor below turns into 2, and 27 % 12 = 3 loose units.
                     this.row.naghdAmount = TextUtils2.toDouble(this.row.amountText) / this.row.packSize;
                     this.row.bazariAmount = AppUtils.round(TextUtils2.toDouble(this.row.amountText) % this.row.packSize);
                  }

                  this.row.naghdAmount = (float) Math.floor((double)this.row.naghdAmount);
                  this.row.naghdAmountText.setText(Math.floor((double)this.row.naghdAmount) + "");
                  this.row.bazariAmountText.setText(this.row.bazariAmount + "");
                  // row.amount is rebuilt from the floored packs and the remainder rather than
                  // taken from the typed text, so the stored total matches the two displayed
                  // parts.
                  this.row.amount = AppUtils.computeTotal(this.row.naghdAmount, this.row.bazariAmount, this.row.packSize);
                  ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).amount = this.row.amount;
                  ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).packCount = this.row.naghdAmount;
                  ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).unitCount = this.row.bazariAmount;
                  // When the stock check fails, the row is zeroed and the total field is cleared
                  // to empty rather than set to 0.
                  if (!AppUtils.hasStock(this.row.amount, this.row.stockAmount, this.holder.kalaFilter.checkMode, this.holder.mode)) {
                     Handler handler = new Handler();
                     handler.postDelayed(new MessageRunnable(12, this.context), 0L);
                     this.row.naghdAmount = 0.0F;
                     this.row.naghdAmountText.setText("0");
                     this.row.bazariAmount = 0.0D;
                     this.row.bazariAmountText.setText("0");
                     this.row.amount = 0.0D;
                     this.row.amountText.setText("");
                  }
               }
            } else {
               // Empty total: every count becomes zero and the field is rewritten as 0.
               this.row.naghdAmount = (float) 0.0D;
               this.row.naghdAmountText.setText("0");
               this.row.bazariAmount = 0.0D;
               this.row.bazariAmountText.setText("0");
               this.row.amount = 0.0D;
               this.row.amountText.setText("0");
            }

            ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).amount = this.row.amount;
            ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).packCount = this.row.naghdAmount;
            ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).unitCount = this.row.bazariAmount;
            // a later bind of the row (a search typed or cleared) reloads its packs and units from these
            ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).naghdAmount = this.row.naghdAmount;
            ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).bazariAmount = this.row.bazariAmount;
            // No price is computed while a price is required outside the depot source and the
            // entry's price is not positive. An ActionRunnable with code 4 is posted instead, and
            // no list item is added or updated.
            if (!this.holder.source.equals("depot") && this.holder.priceHelper.settings.requirePrice != 0 && !(((Preferences)SearchKalaAdapter.kalaList.get(this.index)).price > 0.0D)) {
               Handler handler = new Handler();
               handler.postDelayed(new ActionRunnable(4, this.holder), 0L);
            } else {
               // Price unit mode 0 prices per pack. Example: amount 24, pack size 12, price 5000
               // gives 10000.
               if (this.holder.priceHelper.settings.priceUnitMode == 0 && this.row.packSize > 0.0D) {
                  this.row.totalPrice = this.row.amount / this.row.packSize * ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).price;
               } else {
                  // Per-unit pricing, which also applies when packSize is 0 in mode 0: an amount
                  // of 24 at price 5000 gives 120000.
                  this.row.totalPrice = this.row.amount * ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).price;
               }

               double d = 0.0D;
               // Added value is a percentage, applied only when it is positive and showMode is 1.
               // Example: 10000 with addedValue 9 adds 900, giving 10900.
               if (((Preferences)SearchKalaAdapter.kalaList.get(this.index)).addedValue > 0.0D && this.holder.showMode == 1) {
                  d = this.row.totalPrice * ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).addedValue / 100.0D;
               }

               this.row.totalPrice += d;
               // Snapshot of the row and entry values passed to the add, update or confirm calls
               // below. planCount holds the packs, planAmount the loose units, increase the total
               // and planAmountMax the pack size; increasePrice and price both carry the entry's
               // price.
               int goodsId = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).goodsId;
               String code = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).code;
               double planCount = this.row.naghdAmount;
               double planAmount = this.row.bazariAmount;
               double increase = this.row.amount;
               double increasePrice = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).price;
               double price = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).price;
               double priceSum = this.row.totalPrice;
               int productGroup = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).productGroup;
               double addedValue = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).addedValue;
               double planAmountMax = this.row.packSize;
               String planAmountMaxName = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).unitName;
               int isOffer = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).isOffer;
               boolean isSold = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).isSold;
               String offerID = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).offerId;
               String offerDesc = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).offerDesc;
               String plant = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).plant;
               double intKalaTarh = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).intKalaTarh;
               double maxBoxSell = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).maxBoxSell;
               int type = ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).type;
               // Callers other than a factor or a depot transfer leave the index at 0
               int productIndexAddKala = 0;
               // -1 means the goods id is not yet in ActivitySearchKala.kalaList.
               int productIndexUpdateKala = -1;
               // For a factor or depot parent, the goods id is looked up in that screen's item
               // list; the first match wins and -1 means it is absent.
               if (this.holder.activity.parentName.equals("factor")) {
                  productIndexAddKala = -1;
                  for(int i = 0; i < ActivityFactorNew.items.size(); ++i) {
                     if (((Options)ActivityFactorNew.items.get(i)).goodsId == goodsId) {
                        productIndexAddKala = i;
                        break;
                     }
                  }
               } else if (this.holder.activity.parentName.equals("depot")) {
                  productIndexAddKala = -1;
                  for(int i = 0; i < ActivityTransferDepotNew.depotItems.size(); ++i) {
                     if (((Options)ActivityTransferDepotNew.depotItems.get(i)).goodsId == goodsId) {
                        productIndexAddKala = i;
                        break;
                     }
                  }
               }

               // The first entry with the same goods id gives the update index.
               for(int i = 0; i < ActivitySearchKala.kalaList.size(); ++i) {
                  if (((Metrics)ActivitySearchKala.kalaList.get(i)).goodsId == goodsId) {
                     productIndexUpdateKala = i;
                     break;
                  }
               }

               // Price of the amount without added value
               double rawPrice;
               // Unlike totalPrice, this reads priceUnitMode from the activity's database settings
               // instead of the price helper's settings, and it adds no added value. Example:
               // increase 24, pack size 12 and price 5000 give 10000.
               if (this.holder.activity.database.settings.priceUnitMode == 0 && planAmountMax > 0.0D) {
                  rawPrice = increase / planAmountMax * increasePrice;
               } else {
                  rawPrice = increase * increasePrice;
               }

               // In neither the parent list nor the search list: a new item is added, with
               // priceSum passed both as the sum and as the total beside rawPrice.
               if (productIndexAddKala == -1 && productIndexUpdateKala == -1) {
                  ActivitySearchKala.addKalaItem(goodsId, code, planCount, planAmount, increase, 0.0D, increasePrice, price, "", priceSum, rawPrice, priceSum, productGroup, addedValue, planAmountMax, planAmountMaxName, isOffer, isSold, offerID, offerDesc, plant, intKalaTarh, maxBoxSell, type);
               } else if (productIndexAddKala == -1 && productIndexUpdateKala > -1) {
                  // Already in the search list but not in the parent list, so that entry is
                  // updated in place.
                  ActivitySearchKala.updateKalaItem(productIndexUpdateKala, goodsId, code, planCount, planAmount, increase, increasePrice, price, priceSum, rawPrice, priceSum, productGroup, addedValue, isOffer, offerID, offerDesc, plant, intKalaTarh, maxBoxSell, type);
               } else if (productIndexAddKala > -1 && productIndexUpdateKala == -1) {
                  // Present in the parent list but not in the search list. For a parent other than
                  // factor or depot the index stays 0, so this case is taken. Any open search
                  // dialog is dismissed first; an exception from dismissing is only printed, and
                  // the prompt is still shown.
                  try {
                     if (this.holder.activity.searchDialog != null) {
                        this.holder.activity.searchDialog.dismiss();
                     }
                  } catch (Exception ex) {
                     ex.printStackTrace();
                  }

                  AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.activity.activity);
                  builder.setTitle(this.holder.activity.activity.getString(2131887226));
                  builder.setMessage(this.holder.activity.activity.getString(2131886171));
                  builder.setCancelable(true);
                  // The positive button receives every snapshot value through
                  // FactorConfirmListener; the negative button uses DialogActionListener2 with
                  // code 3.
                  builder.setPositiveButton(this.holder.activity.activity.getString(2131887227), new FactorConfirmListener(goodsId, code, planCount, planAmount, increase, increasePrice, price, priceSum, rawPrice, priceSum, productGroup, addedValue, planAmountMax, planAmountMaxName, isOffer, isSold, offerID, offerDesc, plant, intKalaTarh, maxBoxSell, type));
                  builder.setNegativeButton(this.holder.activity.activity.getString(2131886786), new DialogActionListener2(3));
                  // Stored in searchDialog so that a later edit dismisses this dialog before it
                  // shows another.
                  this.holder.activity.searchDialog = builder.create();
                  this.holder.activity.searchDialog.show();
               } else if (productIndexAddKala > -1 && productIndexUpdateKala > -1) {
                  // In both lists: only the search-list entry is updated, with no prompt.
                  ActivitySearchKala.updateKalaItem(productIndexUpdateKala, goodsId, code, planCount, planAmount, increase, increasePrice, price, priceSum, rawPrice, priceSum, productGroup, addedValue, isOffer, offerID, offerDesc, plant, intKalaTarh, maxBoxSell, type);
               }
            }
         }
         break;
      case 1:
         // Pack edits count only while naghdAmountText has focus. An empty field counts as 0
         // packs, and the loose units are read again from their own field.
         if (this.row.naghdAmountText.isFocused()) {
            if (!s.toString().isEmpty()) {
               this.row.naghdAmount = TextUtils2.toDouble(this.row.naghdAmountText);
            } else {
               this.row.naghdAmount = 0.0D;
            }

            this.row.bazariAmount = TextUtils2.toDouble(this.row.bazariAmountText);
            this.row.amount = AppUtils.computeTotal(this.row.naghdAmount, this.row.bazariAmount, this.row.packSize);
            // Only amount is written back to the list entry here; packCount and unitCount keep
            // their earlier values.
            this.row.amountText.setText(this.row.amount + "");
            ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).amount = this.row.amount;
            // A failed stock check posts MessageRunnable 13 and zeroes the row, leaving the pack
            // field empty.
            if (!AppUtils.hasStock(((Preferences)SearchKalaAdapter.kalaList.get(this.index)).amount, this.row.stockAmount, this.holder.kalaFilter.checkMode, this.holder.mode)) {
               Handler handler = new Handler();
               handler.postDelayed(new MessageRunnable(13, this.context), 0L);
               this.row.naghdAmount = 0.0F;
               this.row.naghdAmountText.setText("");
               this.row.bazariAmount = 0.0D;
               this.row.bazariAmountText.setText("0");
               this.row.amount = 0.0D;
               this.row.amountText.setText("0");
            }
         }
         break;
      default:
         // Loose-unit edits count only while bazariAmountText has focus. Without a positive pack
         // size, the pack count is forced to 0 and only the units make up the total.
         if (this.row.bazariAmountText.isFocused()) {
            if (this.row.packSize > 0.0D) {
               if (SqlUtil.isEmpty(this.row.naghdAmountText)) {
                  this.row.naghdAmount = 0.0D;
               } else {
                  this.row.naghdAmount = TextUtils2.toDouble(this.row.naghdAmountText);
               }

               if (SqlUtil.isEmpty(this.row.bazariAmountText)) {
                  this.row.bazariAmount = 0.0D;
               } else {
                  this.row.bazariAmount = TextUtils2.toDouble(this.row.bazariAmountText);
               }
            } else {
               this.row.naghdAmount = 0.0D;
               if (SqlUtil.isEmpty(this.row.bazariAmountText)) {
                  this.row.bazariAmount = 0.0D;
               } else {
                  this.row.bazariAmount = TextUtils2.toDouble(this.row.bazariAmountText);
               }
            }

            // Units may not reach a full pack
            if (this.row.packSize > 0.0D && this.row.bazariAmount >= this.row.packSize) {
               // Example: with packSize 12, typing 15 units caps the value at 11 and rewrites the
               // field.
               this.row.bazariAmount = this.row.packSize - 1.0D;
               this.row.bazariAmountText.setText(AppUtils.formatNumber(this.row.bazariAmount));
            }

            this.row.amount = AppUtils.computeTotal(this.row.naghdAmount, this.row.bazariAmount, this.row.packSize);
            this.row.amountText.setText(this.row.amount + "");
            ((Preferences)SearchKalaAdapter.kalaList.get(this.index)).amount = this.row.amount;
            // A failed stock check posts MessageRunnable 14; in this branch the units field is the
            // one left empty.
            if (!AppUtils.hasStock(((Preferences)SearchKalaAdapter.kalaList.get(this.index)).amount, this.row.stockAmount, this.holder.kalaFilter.checkMode, this.holder.mode)) {
               Handler handler = new Handler();
               handler.postDelayed(new MessageRunnable(14, this.context), 0L);
               this.row.naghdAmount = 0.0F;
               this.row.naghdAmountText.setText("0");
               this.row.bazariAmount = 0.0D;
               this.row.bazariAmountText.setText("");
               this.row.amount = 0.0D;
               this.row.amountText.setText("0");
            }
         }
      }

   }
}
