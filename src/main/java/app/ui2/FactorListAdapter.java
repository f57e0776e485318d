/*
 * Shows Booking records as swipeable rows, where each row's buttons, number badge and status line
 * depend on factorType, tableName, the RouteSettings flags and the booking's send state.
 * onCreateViewHolder inflates and decorates a FactorRow, and onBindViewHolder fills it from items
 * and attaches click handlers that carry the adapter and the position. openFactor starts
 * ActivityFactorNew for a booking and reads customer data through the static DatabaseHelper that
 * the constructor creates. showProgress builds a progress dialog that cannot be cancelled and
 * keeps it in a static field.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

import app.adapter.RecyclerAdapterBase;
import app.color.ColorUtils;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.compat.DrawableUtils;
import app.model.Booking;
import app.model.RouteSettings;
import app.dialog.ProgressDialogBuilder;
import app.recycler.ViewHolderBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Binds Booking rows to swipeable list rows. The list, table name and factor type are each
 * adapter's own; the highlight flag, selection, helper and progress dialog are static, so every
 * new adapter overwrites them for all instances.
 */
public final class FactorListAdapter extends RecyclerAdapterBase {
   /**
    * Rows are read by position on every bind, and getItemCount returns this list's size directly.
    */
   public ArrayList<Booking> items;
   public String tableName;
   /**
    * Selects the list kind. exitFactor, exitFactorList, sell, returnSell, customerFactor and
    * latest each change which buttons show and which badge the number gets.
    */
   public String factorType;
   /**
    * When true, every row gets the highlight colour; when false, only the row at selectedPosition
    * does.
    */
   public static boolean highlightEnabled = false;
   public static int selectedPosition = -1;
   /**
    * Held weakly so the adapter does not keep the context alive; once the context is gone, binds
    * leave rows untouched.
    */
   public final WeakReference contextRef;
   /**
    * Static and replaced by each constructor that still has a context; openFactor reads customers
    * through it.
    */
   public static DatabaseHelper helper;
   public final RouteSettings settings;
   public final int mode;
   /**
    * Set by showProgress, which keeps only the most recently built dialog.
    */
   public static ProgressDialogBuilder progressDialog;
   public final CustomerVisitAdapter listener;

   public FactorListAdapter(Context context, ArrayList items, String tableName, String factorType, RouteSettings settings, int mode, CustomerVisitAdapter listener) {
      this.contextRef = new WeakReference(context);
      this.items = items;
      this.factorType = factorType;
      this.tableName = tableName;
      this.settings = settings;
      this.mode = mode;
      this.listener = listener;

      // The helper is created only if the context is still reachable; otherwise the previous
      // static helper stays in use.
      Context context1 = (Context)this.contextRef.get();
      if (context1 != null) {
         helper = new DatabaseHelper(context1);
         Typeface.createFromAsset(context1.getAssets(), "fonts/" + context1.getString(2131886472));
         Typeface.createFromAsset(context1.getAssets(), "fonts/" + context1.getString(2131886471));
      }

   }

   @Override
   public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
       View itemView = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.factor_list_sub, parent, false);
      // sendState starts at 0 and is overwritten from the booking on each bind.
      FactorRow vh = new FactorRow(itemView);
      vh.sendState = 0;
      vh.swipeLayout = itemView.findViewById(R.id.item);
      vh.rightWrapper = itemView.findViewById(R.id.rightWrapper);
      vh.statusLayout = itemView.findViewById(R.id.homeSwipe);
      Button starButton = itemView.findViewById(R.id.btnStar);
      vh.deleteButton = itemView.findViewById(R.id.btnDelete);
      vh.submitButton = itemView.findViewById(R.id.btnSubmit);
      vh.locationButton = itemView.findViewById(R.id.btnLocation);
      vh.statusText = itemView.findViewById(R.id.f_status);
      vh.typeText = itemView.findViewById(R.id.f_typefactor);
      vh.codeText = itemView.findViewById(R.id.f_code);
      vh.pplText = itemView.findViewById(R.id.f_ppl);
      vh.timeText = itemView.findViewById(R.id.f_time);
      vh.qtyText = itemView.findViewById(R.id.f_planqty);
      vh.priceText = itemView.findViewById(R.id.f_planPrice);
      vh.totalText = itemView.findViewById(R.id.f_planTotal);
      vh.goodsText = itemView.findViewById(R.id.f_goods);
      // Only lists other than customerFactor get the leading icon on the goods text.
      if (!factorType.equals("customerFactor")) {
         vh.goodsText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable((Context)this.contextRef.get(), 2131231204), null, null, null);
      }

      vh.deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context)this.contextRef.get(), 2131231058), null, null);
      vh.submitButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context)this.contextRef.get(), 2131231066), null, null);
      vh.locationButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context)this.contextRef.get(), 2131231140), null, null);
      vh.pplText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable((Context)this.contextRef.get(), 2131231054), null, null, null);
      vh.timeText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable((Context)this.contextRef.get(), 2131231188), null, null, null);
      return vh;
   }

   @Override
   public void onBindViewHolder(ViewHolderBase holder, final int position) {
      FactorRow viewHolder = (FactorRow)holder;
      final Context context = (Context)this.contextRef.get();
      // If the context has been collected, the row is left as it is.
      if (context != null) {
         viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
         DoubleClickListener doubleClickListener = new DoubleClickListener(3, context);
         viewHolder.swipeLayout.setOnDoubleClickListener(doubleClickListener);
         // For the latest list, delete and submit are hidden, and two DeferredAction steps are
         // posted 300 ms and 1200 ms after the bind.
         if (factorType.equals("latest")) {
            viewHolder.submitButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            Handler handler = new Handler();
            handler.postDelayed(new DeferredAction(viewHolder, 0), 300L);
            handler.postDelayed(new DeferredAction(viewHolder, 1), 1200L);
         } else if (factorType.equals("exitFactor") || factorType.equals("exitFactorList")) {
            viewHolder.submitButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
         }

         // Because && binds tighter than ||, delete hides for a sent booking when deleteSentMode
         // is 0, and for every booking whenever hideDelete is set.
         if (this.settings.deleteSentMode == 0 && ((Booking)items.get(position)).sendState == 1 || this.settings.hideDelete) {
            viewHolder.deleteButton.setVisibility(View.GONE);
         }

         // Submit hides when the settings hide it or when the booking is submit-locked.
         if (this.settings.hideSubmit || ((Booking)items.get(position)).submitLocked) {
            viewHolder.submitButton.setVisibility(View.GONE);
         }

         // Unsent bookings show the local factorId; sent ones show sentNumber.
         if (((Booking)items.get(position)).sendState == 0) {
            viewHolder.typeText.setText(((Booking)items.get(position)).factorId + "");
         } else {
            viewHolder.typeText.setText(((Booking)items.get(position)).sentNumber + "");
         }

         String code = ((Booking)items.get(position)).code;
         viewHolder.codeText.setText(code);
         String ppl = ((Booking)items.get(position)).ppl;
         viewHolder.pplText.setText(ppl);
         String time = ((Booking)items.get(position)).time;
         viewHolder.timeText.setText(time);
         String planQty = AppUtils.formatAmount(((Booking)items.get(position)).planQty, this.settings.decimalDigit, this.settings.isDecimal);
         viewHolder.qtyText.setText(planQty);
         String price = AppUtils.formatAmount(((Booking)items.get(position)).price, this.settings.decimalDigit, this.settings.isDecimal);
         viewHolder.priceText.setText(price);
         String planTotal = AppUtils.formatAmount(((Booking)items.get(position)).planTotal, this.settings.decimalDigit, this.settings.isDecimal);
         viewHolder.totalText.setText(planTotal);
         int goodsCount;
         // Customer factors hide all three action buttons and take the count from the stored
         // goodsCount; other lists count the booking's kalas.
         if (factorType.equals("customerFactor")) {
            viewHolder.submitButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.locationButton.setVisibility(View.GONE);
            goodsCount = ((Booking)items.get(position)).goodsCount;
            viewHolder.goodsText.setText(((Context)this.contextRef.get()).getString(2131887096) + "  (" + goodsCount + " " + ((Context)this.contextRef.get()).getString(2131886558) + ")");
         } else {
            goodsCount = ((Booking)items.get(position)).kalas.size();
            viewHolder.goodsText.setText(((Context)this.contextRef.get()).getString(2131887096) + "  (" + goodsCount + " " + ((Context)this.contextRef.get()).getString(2131886558) + ")");
         }

         viewHolder.sendState = ((Booking)items.get(position)).sendState;
         // Maps factorType to a badge group. Any other type, including latest, stays -1 and leaves
         // the number's background unchanged.
         byte typeIndex = -1;
         switch(factorType) {
         case "exitFactor":
            typeIndex = 0;
            break;
         case "sell":
            typeIndex = 1;
            break;
         case "returnSell":
            typeIndex = 2;
            break;
         case "customerFactor":
            typeIndex = 3;
            break;
         case "exitFactorList":
            typeIndex = 4;
         }

         // Background badge of the factor number depends on the list kind
         Drawable icon;
         switch(typeIndex) {
         case 0:
         case 4:
            // Exit lists pick a badge by table name; a table other than the two checked leaves the
            // background unchanged.
            if (tableName.equals("tbl_exitFactorListFactor")) {
               icon = DrawableUtils.getDrawable(context, 2131230893);
            } else {
               if (!tableName.equals("tbl_exitFactorListFactorReturn")) {
                  break;
               }

               icon = DrawableUtils.getDrawable(context, 2131230887);
            }

            viewHolder.typeText.setBackground(icon);
            break;
         case 1:
         case 3:
            // Sell and customer factor rows use one badge when flagged and another otherwise.
            if (((Booking)items.get(position)).flagged) {
               icon = DrawableUtils.getDrawable(context, 2131230891);
            } else {
               icon = DrawableUtils.getDrawable(context, 2131230893);
            }

            viewHolder.typeText.setBackground(icon);
            break;
         case 2:
            // Return rows pick the badge by returnType 1, 2 or 3; any other value sets no badge.
            switch(((Booking)items.get(position)).returnType) {
            case 1:
               icon = DrawableUtils.getDrawable(context, 2131230887);
               viewHolder.typeText.setBackground(icon);
               break;
            case 2:
               icon = DrawableUtils.getDrawable(context, 2131230896);
               viewHolder.typeText.setBackground(icon);
               break;
            case 3:
               icon = DrawableUtils.getDrawable(context, 2131230891);
               viewHolder.typeText.setBackground(icon);
            }
         }

         // The status line is filled only for sent bookings, with separate text and colour for
         // status -1, 0, 1, 2 and any other value.
         if (((Booking)items.get(position)).sendState == 1) {
            viewHolder.statusLayout.setVisibility(View.VISIBLE);
            viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable((Context)this.contextRef.get(), 2131231154), null, null, null);
            switch(((Booking)items.get(position)).status) {
            case -1:
               viewHolder.statusText.setText(2131886375);
               viewHolder.statusText.setTextColor(ColorUtils.getColor(context, 2131100486));
               break;
            case 0:
               viewHolder.statusText.setText(((Context)this.contextRef.get()).getResources().getString(2131886314));
               viewHolder.statusText.setTextColor(ColorUtils.getColor(context, 2131100505));
               break;
            case 1:
               viewHolder.statusText.setText(((Context)this.contextRef.get()).getResources().getString(2131887067));
               viewHolder.statusText.setTextColor(ColorUtils.getColor(context, 2131100486));
               break;
            case 2:
               viewHolder.statusText.setText(((Context)this.contextRef.get()).getResources().getString(2131887066));
               viewHolder.statusText.setTextColor(ColorUtils.getColor(context, 2131099777));
               break;
            default:
               viewHolder.statusText.setText(2131887174);
               viewHolder.statusText.setTextColor(ColorUtils.getColor(context, 2131100486));
            }
         }

         // Handlers are rebuilt on every bind so they carry the current position.
         // FactorClickHandler gets codes 0 to 3 for status, goods, location and the right wrapper,
         // and ItemActionClickListener gets 0 and 1 for delete and submit.
         viewHolder.statusText.setOnClickListener(new FactorClickHandler(this, position, 0));
         viewHolder.goodsText.setOnClickListener(new FactorClickHandler(this, position, 1));
         viewHolder.deleteButton.setOnClickListener(new ItemActionClickListener(this, viewHolder, position, 0));
         viewHolder.submitButton.setOnClickListener(new ItemActionClickListener(this, viewHolder, position, 1));
         // With hideLocationUnsent set, unsent bookings hide the location button.
         if (this.settings.hideLocationUnsent && ((Booking)items.get(position)).sendState == 0) {
            viewHolder.locationButton.setVisibility(View.GONE);
         }

         viewHolder.locationButton.setOnClickListener(new FactorClickHandler(this, position, 2));

         // Example: with highlightEnabled false and selectedPosition 2, only row 2 is coloured.
         // With the flag true, the selection check below is skipped and every row is coloured.
         if (highlightEnabled) {
            viewHolder.itemView.setBackgroundColor(ColorUtils.getColor(context, 2131099772));
         } else {
            viewHolder.itemView.setBackgroundColor(0);
         }

         if (!highlightEnabled) {
            if (selectedPosition == position) {
               viewHolder.itemView.setBackgroundColor(ColorUtils.getColor(context, 2131099772));
            } else {
               viewHolder.itemView.setBackgroundColor(0);
            }
         }

         View.OnClickListener clickListener = new FactorClickHandler(this, position, 3);
         viewHolder.rightWrapper.setOnClickListener(clickListener);
         // Registers the row with the swipe item manager inherited from the base adapter.
         this.mItemManger.bindView(viewHolder.itemView, position);
      }

   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   /**
    * Each position is its own view type, so a holder is only reused for the same position.
    */
   @Override
   public int getItemViewType(int position) {
      return position;
   }

   /**
    * Ids are positions, so they stay stable only while the list order does not change.
    */
   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   /**
    * Sell factors open whatever their lockState; any other type with a nonzero lockState shows a
    * short toast instead.
    */
   public void openFactor(int position) {
      if (!factorType.equals("sell") && ((Booking)items.get(position)).lockState != 0) {
         Toast.makeText((Context)this.contextRef.get(), ((Context)this.contextRef.get()).getResources().getString(2131886211), 0).show();
      } else {
         Intent i = new Intent((Context)this.contextRef.get(), ActivityFactorNew.class);
         i.putExtra("customerId", ((Booking)items.get(position)).customerId);
         i.putExtra("factorId", ((Booking)items.get(position)).factorId);
         i.putExtra("sendState", ((Booking)items.get(position)).sendState);
         i.putExtra("factorType", factorType);
         i.putExtra("isEdit", true);
         // Both of these extras query the static helper, so a constructor must have run with a
         // live context beforehand.
         i.putExtra("addedValueCustomer", helper.getCustomerAddedValue(((Booking)items.get(position)).customerId));
         i.putExtra("tempCustomerSendState", helper.getCustomer(((Booking)items.get(position)).customerId).sendState);
         ((Context)this.contextRef.get()).startActivity(i);
      }

   }

   /**
    * Static and given a context reference instead of an adapter. It shows the dialog at once with
    * a 0 to 100 progress range, no cancelling and half dimming, then stores it in progressDialog.
    */
   public static void showProgress(WeakReference contextRef, String title) {
      Context context = (Context)contextRef.get();
      ProgressDialogBuilder builder = new ProgressDialogBuilder(context);
      builder.applyStyle();
      builder.setLabel(((Context)contextRef.get()).getResources().getString(2131886876));
      builder.setDetailsLabel(title);
      builder.maxProgress = 100;
      builder.setCancellable(false);
      builder.dimAmount = 0.5F;
      builder.show();
      progressDialog = builder;
   }
}
