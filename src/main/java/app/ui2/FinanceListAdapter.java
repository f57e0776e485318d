/*
 * RecyclerView adapter that shows one swipeable card per Report in a finance list, with amounts
 * formatted by the RouteSettings decimal options and action buttons wired to listener objects. The
 * list, database helper and selection state live in static fields. Each constructor call replaces
 * them, and every instance and the static showProgressDialog share them. onCreateViewHolder
 * inflates a row and looks up its views once. onBindViewHolder fills those views from the Report
 * at the position and sets visibility from sendState, confirmState, POS records and settings
 * flags. openFinanceEdit opens the edit screen only for records that have no children.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.R;

import app.adapter.RecyclerAdapterBase;
import app.color.ColorUtils;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.dialog.ProgressDialogBuilder;
import app.model.PosRecord;
import app.model.Report;
import app.model.RouteSettings;
import app.recycler.ViewHolderBase;
import app.compat.DrawableUtils;
import app.util.TextUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class FinanceListAdapter extends RecyclerAdapterBase {
    /**
     * Shared list of Report rows; each constructor call replaces it, and binding and
     * openFinanceEdit index into it by adapter position.
     */
    public static ArrayList items;
    /**
     * Holds the dialog built by the latest showProgressDialog call, replacing any earlier one.
     */
    public static ProgressDialogBuilder progressDialog;
    /**
     * -1 means no row is selected; when selectionMode is off, bind highlights only the row whose
     * position equals this value.
     */
    public static int selectedPosition;
    /**
     * When true, bind paints every row with the highlight colour.
     */
    public static boolean selectionMode;
    public final WeakReference contextRef;
    /**
     * Created by the constructor only if the activity is still alive. Bind uses it for the
     * customer currency lookup and for its settings.readOnly flag.
     */
    public static DatabaseHelper dbHelper;
    /**
     * Supplies showOption, decimalDigit, isDecimal and the hideShare, hideEdit and hidePrint flags
     * read in bind.
     */
    public final RouteSettings settings;

    static {
        FinanceListAdapter.selectedPosition = -1;
    }

    /**
     * Only a weak reference to the activity is kept, so the adapter does not keep it alive; the
     * helper is created only while that reference is still set.
     */
    public FinanceListAdapter(FragmentActivity activity, ArrayList items, RouteSettings settings) {
        super();
        new SparseBooleanArray();
        this.contextRef = new WeakReference(activity);
        FinanceListAdapter.items = items;
        this.settings = settings;
        Context context = (Context) this.contextRef.get();
        if(context != null) {
            FinanceListAdapter.dbHelper = new DatabaseHelper(context);
            Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(2131886472));
            Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(2131886471));
        }
    }

    /**
     * Builds and shows a non-cancellable dialog with a fixed title, the given detail text, max
     * progress 100 and 0.5 dimming; the reference must still hold a live Context.
     */
    public static void showProgressDialog(WeakReference reference, String content) {
        ProgressDialogBuilder dialog = new ProgressDialogBuilder((Context) reference.get());
        dialog.applyStyle();
        dialog.setLabel(((Context) reference.get()).getResources().getString(2131886876));
        dialog.setDetailsLabel(content);
        dialog.maxProgress = 100;
        dialog.setCancellable(false);
        dialog.dimAmount = 0.5f;
        dialog.show();
        FinanceListAdapter.progressDialog = dialog;
    }

    @Override
    public final int getItemCount() {
        return FinanceListAdapter.items.size();
    }

    /**
     * Using the position as the view type gives every position its own type, so a holder is reused
     * only for the same position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        FinanceRowHolder financeHolder = (FinanceRowHolder)holder;
        Context context = (Context) this.contextRef.get();
        if(context != null) {
            financeHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            DoubleClickListener doubleClickListener = new DoubleClickListener(7, context);
            financeHolder.swipeLayout.setOnDoubleClickListener(doubleClickListener);
            // The customer's currency decides which exchange amount goes into the total below.
            int customerCurrencyId = FinanceListAdapter.dbHelper.getCustomerCurrencyId(((Report)FinanceListAdapter.items.get(position)).customerId);
            int amountWidth = this.settings.showOption;
            Button editButton = financeHolder.editButton;
            // With showOption 0, rows that are already sent (sendState 1) lose the edit button.
            if(amountWidth == 0 && ((Report)FinanceListAdapter.items.get(position)).sendState == 1) {
                editButton.setVisibility(8);
            }

            // Unsent rows (sendState 0) show the local sanadId; any other state shows serverId.
            if(((Report)FinanceListAdapter.items.get(position)).sendState == 0) {
                TextUtils2.appendAndSetText(new StringBuilder(), ((Report)FinanceListAdapter.items.get(position)).sanadId, "", financeHolder.amountView);
            }
            else {
                TextUtils2.appendAndSetText(new StringBuilder(), ((Report)FinanceListAdapter.items.get(position)).serverId, "", financeHolder.amountView);
            }

            financeHolder.nameView.setText(((Report)FinanceListAdapter.items.get(position)).customerName);
            financeHolder.codeView.setText(((Report)FinanceListAdapter.items.get(position)).code);
            financeHolder.phoneView.setText(((Report)FinanceListAdapter.items.get(position)).phone);
            // Total = amount + exchange part + cash + pos + cheque. The exchange part is
            // exchangeAmount when the record's currency matches the customer's, otherwise
            // exchangeAmountAlt. E.g. amount 100, same-currency exchangeAmount 20, cash 50, pos 30
            // and cheque 0 give 200.
            financeHolder.sumView.setText(AppUtils.formatAmount(((Report)FinanceListAdapter.items.get(position)).amount + (((Report)FinanceListAdapter.items.get(position)).currencyId == customerCurrencyId ? ((Report)FinanceListAdapter.items.get(position)).exchangeAmount : ((Report)FinanceListAdapter.items.get(position)).exchangeAmountAlt) + ((Report)FinanceListAdapter.items.get(position)).cash + ((Report)FinanceListAdapter.items.get(position)).pos + ((Report)FinanceListAdapter.items.get(position)).cheque, this.settings.decimalDigit, this.settings.isDecimal));
            StringBuilder cashBuilder = SqlUtil.setTextNewBuilder(financeHolder.cashView, AppUtils.formatAmount(((Report)FinanceListAdapter.items.get(position)).cash, this.settings.decimalDigit, this.settings.isDecimal)).append(AppUtils.formatAmount(((Report)FinanceListAdapter.items.get(position)).amount, this.settings.decimalDigit, this.settings.isDecimal));
            // A zero exchangeAmount adds nothing; otherwise " + " and the formatted exchange
            // amount follow the base amount in finalView.
            String exchangeText = ((Report)FinanceListAdapter.items.get(position)).exchangeAmount == 0.0 ? "" : TextUtils2.appendAmount(((Report)FinanceListAdapter.items.get(position)).exchangeAmount, this.settings.decimalDigit, this.settings.isDecimal, new StringBuilder(" + "));
            TextView finalView = financeHolder.finalView;
            finalView.setText(cashBuilder.append(exchangeText).toString());
            financeHolder.chequeView.setText(AppUtils.formatAmount(((Report)FinanceListAdapter.items.get(position)).pos, this.settings.decimalDigit, this.settings.isDecimal));
            TextView noteView = financeHolder.noteView;
            // The note text ends with the number of cheques on the record, placed between two
            // resource strings.
            StringBuilder text = SqlUtil.setTextNewBuilder(financeHolder.noteLabelView, AppUtils.formatAmount(((Report)FinanceListAdapter.items.get(position)).cheque, this.settings.decimalDigit, this.settings.isDecimal));
            text.append(context.getString(2131886250));
            text.append(((Report)FinanceListAdapter.items.get(position)).cheques.size());
            text.append(" ");
            text.append(context.getString(2131886916));
            noteView.setText(text.toString());
            financeHolder.sendState = ((Report)FinanceListAdapter.items.get(position)).sendState;
            // Rows without children hide factorView. Otherwise it shows the child count and a
            // label chosen by kind: 0 uses one label, any other value the other.
            if(((Report)FinanceListAdapter.items.get(position)).childCount == 0) {
                financeHolder.factorView.setVisibility(8);
            }
            else {
                int factorTypeText = ((Report)FinanceListAdapter.items.get(position)).kind == 0 ? 2131886826 : 2131886829;
                TextView factorView = financeHolder.factorView;
                text = new StringBuilder();
                text.append(context.getString(2131886446));
                text.append(((Report)FinanceListAdapter.items.get(position)).childCount);
                text.append(" (");
                text.append(context.getString(factorTypeText));
                text.append(")");
                factorView.setText(text.toString());
            }

            // The status line is filled only for sent rows. confirmState 0, 1 and -1 each get
            // their own text and colour; any other value shows a toast instead of setting a label.
            if(((Report)FinanceListAdapter.items.get(position)).sendState == 1) {
                financeHolder.statusLayout.setVisibility(0);
                Drawable dr = DrawableUtils.getDrawable(context, 2131231154);
                financeHolder.statusView.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
                switch(((Report)FinanceListAdapter.items.get(position)).confirmState) {
                    case 0: {
                        financeHolder.statusView.setText(context.getResources().getString(2131886314));
                        financeHolder.statusView.setTextColor(ColorUtils.getColor(context, 2131100505));
                        break;
                    }
                    case 1: {
                        financeHolder.statusView.setText(context.getResources().getString(2131887066));
                        financeHolder.statusView.setTextColor(ColorUtils.getColor(context, 2131099777));
                        break;
                    }
                    case -1: {
                        financeHolder.statusView.setText(context.getResources().getString(2131887067));
                        financeHolder.statusView.setTextColor(ColorUtils.getColor(context, 2131100486));
                        break;
                    }
                    default: {
                        TextUtils2.showToast(context, 2131886545, context, 0);
                        break;
                    }
                }
            }

            // Each listener gets the row position plus an integer code: 2 to 5 for the
            // ListActionClickListener instances, and 0 for edit and 1 for print on
            // ItemClickListener2.
            financeHolder.statusView.setOnClickListener(new ItemClickAction(this, position, context, 0));
            ListActionClickListener linkListener = new ListActionClickListener(position, context, 2);
            financeHolder.linkView.setOnClickListener(linkListener);
            ListActionClickListener noteListener = new ListActionClickListener(position, context, 3);
            financeHolder.noteView.setOnClickListener(noteListener);
            ItemClickListener2 editListener = new ItemClickListener2(this, financeHolder, position, context, 0);
            financeHolder.editButton.setOnClickListener(editListener);
            ItemClickListener2 printListener = new ItemClickListener2(this, financeHolder, position, context, 1);
            financeHolder.printButton.setOnClickListener(printListener);
            // Share is hidden only for unsent rows when hideShare is set, while hideEdit and
            // hidePrint hide their buttons on every row.
            if(this.settings.hideShare && ((Report)FinanceListAdapter.items.get(position)).sendState == 0) {
                financeHolder.shareButton.setVisibility(8);
            }

            if(this.settings.hideEdit) {
                financeHolder.editButton.setVisibility(8);
            }

            if(this.settings.hidePrint) {
                financeHolder.printButton.setVisibility(8);
            }

            if(((Report)FinanceListAdapter.items.get(position)).sendState == 0) {
                TextUtils2.appendAndSetText(new StringBuilder(), ((Report)FinanceListAdapter.items.get(position)).sanadId, "", financeHolder.amountView);
            }
            else {
                TextUtils2.appendAndSetText(new StringBuilder(), ((Report)FinanceListAdapter.items.get(position)).serverId, "", financeHolder.amountView);
            }

            ListActionClickListener shareListener = new ListActionClickListener(position, context, 4);
            financeHolder.shareButton.setOnClickListener(shareListener);
            ListActionClickListener deleteListener = new ListActionClickListener(context, position, 5);
            financeHolder.deleteButton.setOnClickListener(deleteListener);
            // In selection mode every row is highlighted; otherwise only the row at
            // selectedPosition is highlighted and the rest are reset to transparent (0).
            if(FinanceListAdapter.selectionMode) {
                financeHolder.itemView.setBackgroundColor(context.getResources().getColor(2131099772));
            }
            else {
                financeHolder.itemView.setBackgroundColor(0);
            }

            if(!FinanceListAdapter.selectionMode) {
                if(FinanceListAdapter.selectedPosition == position) {
                    financeHolder.itemView.setBackgroundColor(context.getResources().getColor(2131099772));
                }
                else {
                    financeHolder.itemView.setBackgroundColor(0);
                }
            }

            // If a first POS record exists and is unpaid, delete is shown with one badge text and
            // background; otherwise delete is hidden and the other badge is used.
            if(!((Report)FinanceListAdapter.items.get(position)).posRecords.isEmpty() && !((PosRecord)((Report)FinanceListAdapter.items.get(position)).posRecords.get(0)).paid) {
                financeHolder.deleteButton.setVisibility(0);
                financeHolder.statusBadgeView.setVisibility(0);
                financeHolder.statusBadgeView.setText(2131886960);
                financeHolder.statusBadgeView.setBackground(DrawableUtils.getDrawable(context, 2131230894));
            }
            else {
                financeHolder.deleteButton.setVisibility(8);
                financeHolder.statusBadgeView.setVisibility(0);
                financeHolder.statusBadgeView.setText(2131886966);
                financeHolder.statusBadgeView.setBackground(DrawableUtils.getDrawable(context, 2131230893));
            }

            // The badge is hidden when there are no POS records, when the first one is unpaid or
            // when settings are read-only. So it stays visible only for a paid first record in a
            // writable setup.
            if(((Report)FinanceListAdapter.items.get(position)).posRecords.isEmpty() || !((Report)FinanceListAdapter.items.get(position)).posRecords.isEmpty() && ((PosRecord)((Report)FinanceListAdapter.items.get(position)).posRecords.get(0)).paid == false || FinanceListAdapter.dbHelper.settings.readOnly) {
                financeHolder.statusBadgeView.setVisibility(8);
            }

            ButtonClickListener confirmListener = new ButtonClickListener(position, 2, this);

            financeHolder.confirmLayout.setOnClickListener(confirmListener);
            // Hands the row view to the base adapter's item manager for this position.
            this.mItemManger.bindView(financeHolder.itemView, position);
            return;
        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = SqlUtil.inflate(viewGroup, 2131558589, viewGroup, false);
        FinanceRowHolder vh = new FinanceRowHolder(itemView);
        vh.sendState = 0;
        vh.swipeLayout = itemView.findViewById(R.id.swipe);
        vh.confirmLayout = itemView.findViewById(R.id.confirmLayout);
        vh.statusLayout = itemView.findViewById(R.id.statusLayout);
        vh.editButton = itemView.findViewById(R.id.edit);
        vh.printButton = itemView.findViewById(R.id.print);
        vh.shareButton = itemView.findViewById(R.id.share);
        vh.deleteButton = itemView.findViewById(R.id.delete);
        vh.statusView = itemView.findViewById(R.id.status);
        vh.amountView = itemView.findViewById(R.id.amount);
        vh.nameView = itemView.findViewById(R.id.name);
        vh.codeView = itemView.findViewById(R.id.code);
        vh.phoneView = itemView.findViewById(R.id.phone);
        vh.sumView = itemView.findViewById(R.id.sum);
        vh.cashView = itemView.findViewById(R.id.cash);
        vh.chequeView = itemView.findViewById(R.id.cheque);
        vh.noteView = itemView.findViewById(R.id.note);
        vh.noteLabelView = itemView.findViewById(R.id.noteLabel);
        vh.linkView = itemView.findViewById(R.id.link);
        vh.finalView = itemView.findViewById(R.id.finalView);
        vh.factorView = itemView.findViewById(R.id.factor);
        vh.statusBadgeView = itemView.findViewById(R.id.statusBadge);
        vh.noteView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable((Context) this.contextRef.get(), 2131231204), null, null, null);
        vh.linkView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable((Context) this.contextRef.get(), 2131231204), null, null, null);
        vh.editButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context) this.contextRef.get(), 2131231058), null, null);
        vh.printButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context) this.contextRef.get(), 2131231066), null, null);
        vh.shareButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context) this.contextRef.get(), 2131231140), null, null);
        vh.deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context) this.contextRef.get(), 2131231128), null, null);
        vh.codeView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable((Context) this.contextRef.get(), 2131231054), null, null, null);
        vh.phoneView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable((Context) this.contextRef.get(), 2131231188), null, null, null);
        return vh;
    }

    /**
     * Records with childCount 0 open ActivityFinanceGetNew with sanadId, serverId, sendState and
     * isEdit=true; any other record gets a short toast. sanadPosition must be a valid index into
     * items.
     */
    public final void openFinanceEdit(int sanadPosition) {
        Intent intent;
        if(((Report)FinanceListAdapter.items.get(sanadPosition)).childCount == 0) {
            intent = new Intent((Context) this.contextRef.get(), ActivityFinanceGetNew.class);
            intent.putExtra("sanadId", ((Report)FinanceListAdapter.items.get(sanadPosition)).sanadId);
            intent.putExtra("serverId", ((Report)FinanceListAdapter.items.get(sanadPosition)).serverId);
            intent.putExtra("sendState", ((Report)FinanceListAdapter.items.get(sanadPosition)).sendState);
            intent.putExtra("isEdit", true);
            ((Context) this.contextRef.get()).startActivity(intent);
        }
        else {
            Toast.makeText((Context) this.contextRef.get(), ((Context) this.contextRef.get()).getResources().getString(2131886211), 0).show();
        }
    }

}
