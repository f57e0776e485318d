/*
 * One click listener shared by six different rows and dialogs. The action code picks the branch in
 * onClick and decides how target and argument are cast. The branches cover: checking a finance
 * record through ItemActionTask, lowering a transaction quantity, removing a transfer, opening a
 * price-level dialog for a searched product, and confirming an item in either the barcode checker
 * or the special-return screen. The three-argument constructor fixes action at 1. The
 * four-argument constructor accepts any action, so its caller must supply matching target and
 * argument types.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.RecyclerTapDetector;
import app.model.Report;
import app.model.Preferences;
import app.model.RouteSettings;
import app.model.Waypoint;
import app.util.TextUtils2;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class ItemClickAction implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;
    public final int position;

    /**
     * Shorthand for the quantity-decrement branch, where the argument is the row's
     * TransactionViewHolder.
     */
    public ItemClickAction(TransactionAdapter2 target, TransactionViewHolder argument, int position) {
        this.action = 1;
        this.target = target;
        this.argument = argument;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                FinanceListAdapter listAdapter = (FinanceListAdapter) this.target;
                Context context = (Context) this.argument;
                listAdapter.getClass();
                // The status is checked with the server only for records that have a serverId. The
                // position is passed as its decimal string.
                if (((Report) FinanceListAdapter.items.get(this.position)).serverId > 0) {
                    Context context1 = (Context) listAdapter.contextRef.get();
                    // The task is built on the adapter's own context. The context passed as
                    // argument is used only for the toast in the else branch.
                    new ItemActionTask(listAdapter, context1).execute(new String[]{"", TextUtils2.concat("", this.position)});

                } else {
                    // Records with serverId 0 or below are not sent anywhere; a short toast is
                    // shown instead.
                    TextUtils2.showToast(context, 2131886431, context, 0);
                }
                break;
            case 1:
                TransactionAdapter2 owner2 = (TransactionAdapter2) this.target;
                TransactionViewHolder holder = (TransactionViewHolder) this.argument;
                ArrayList wpts = owner2.items;
                try {
                    TransactionViewHolder transactionViewHolderHolder = holder;
                    // Each tap lowers the quantity by one and clamps it at zero. For example, 2.5
                    // becomes 1.5, while 0.4 would go to -0.6 and is reset to 0.0.
                    transactionViewHolderHolder.computedValue -= 1.0d;
                    if (transactionViewHolderHolder.computedValue <= 0.0d) {
                        transactionViewHolderHolder.computedValue = 0.0d;
                    }

                    holder.amountEdit.setText(AppUtils.formatNumber(holder.computedValue));
                    // The rate is recomputed from the new quantity, a zero second argument and the
                    // waypoint's rate. The result is stored on the holder, not on the Waypoint.
                    holder.rate = AppUtils.computeTotal(holder.computedValue, 0.0d, ((Waypoint) wpts.get(this.position)).rate);
                    ((Waypoint) wpts.get(this.position)).getClass();

                } catch (Exception ex) {
                    // Any failure here, such as a position outside items, goes to a
                    // DispatchRunnable. A Handler created on this thread runs it after onClick
                    // returns.
                    Handler handler = new Handler();
                    handler.postDelayed(new DispatchRunnable(owner2, 0, ex), 0L);
                }
                break;
            case 2:
                TransactionAdapter adapter = (TransactionAdapter) this.target;
                Context ctx = (Context) this.argument;
                adapter.getClass();
                // The transfer is removed from the static ActivityFinanceGetNew.transfers list by
                // index, which shifts later entries down by one. The owning activity is then asked
                // to refresh.
                ActivityFinanceGetNew.transfers.remove(this.position);
                adapter.activity.refreshList(ctx);
                break;
            case 3:
                SearchKalaAdapter owner = (SearchKalaAdapter) this.target;
                FormState holder1 = (FormState) this.argument;
                owner.getClass();
                TextView textView = holder1.priceView;
                Reference contextRef = owner.contextRef;

                // Every tap builds a fresh Dialog and stores it in owner.dialog.
                // requestWindowFeature(1), which means no title, must come before setContentView
                // because Android rejects window features once content is set.
                owner.dialog = new Dialog((Context) contextRef.get());
                owner.dialog.requestWindowFeature(1);
                owner.dialog.setContentView(R.layout.dialog_prices);

                if (owner.dialog.getWindow() != null) {
                    // setLayout(-1, -2) makes the window match the parent's width and only as tall
                    // as its content.
                    owner.dialog.getWindow().setLayout(-1, -2);
                }

                owner.recyclerView = (RecyclerView) owner.dialog.findViewById(R.id.rv);
                owner.headerView = (TextView) owner.dialog.findViewById(R.id.txtDetail);

                Context ctx1 = (Context) contextRef.get();
                // Orientation 1 means a vertical list that is not reversed.
                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx1, 1, false);
                owner.recyclerView.setLayoutManager(layoutManager);

                TextUtils2.setupRecyclerView(owner.recyclerView);
                owner.recyclerView.setHasFixedSize(true);
                owner.headerView.setText(((Preferences) SearchKalaAdapter.items.get(this.position)).name);

                int pid = ((Preferences) SearchKalaAdapter.items.get(this.position)).id;
                DatabaseHelper priceHelper = owner.priceHelper;
                // The rows come from getExpireDates for this product's id with a second argument
                // of 0. They are kept on owner.extraList, which the new PriceLevelAdapter then
                // displays.
                owner.extraList = priceHelper.getExpireDates(pid, 0);

                Context ctx2 = (Context) contextRef.get();
                ArrayList items = owner.extraList;
                RouteSettings rs = priceHelper.settings;
                int level = ((Preferences) SearchKalaAdapter.items.get(this.position)).priceLevel;
                int mode = owner.anbarMode;
                RouteSettings rs2 = owner.kalaFilter;
                owner.itemHelper = new PriceLevelAdapter(ctx2, items, rs, level, mode, rs2);

                owner.recyclerView.setAdapter(owner.itemHelper);

                RecyclerView rv = owner.recyclerView;
                Context ctx3 = (Context) contextRef.get();
                // ProductPickListener receives the search row's position together with its price
                // and level TextViews. Taps on the price list reach it through
                // RecyclerTapDetector.
                ProductPickListener listener = new ProductPickListener(owner, this.position, textView,
                        holder1.levelView);
                RecyclerTapDetector detector = new RecyclerTapDetector(ctx3, listener);
                rv.addOnItemTouchListener(detector);
                owner.dialog.show();
                break;
            case 4:
                ActivityKalaBarcodeChecker owner1 = (ActivityKalaBarcodeChecker) this.target;
                Dialog dlg = (Dialog) this.argument;
                owner1.getClass();
                // Confirms the item at position with the flags true and false, then closes the
                // dialog that was passed as argument.
                owner1.updateItem(this.position, true, false);

                dlg.dismiss();
                break;
            // Any action outside 0 to 4 is treated as the special-return case.
            default:
                ActivitySpecialReturn owner2users = (ActivitySpecialReturn) this.target;
                Dialog dlg1 = (Dialog) this.argument;
                owner2users.getClass();
                owner2users.selectItem(this.position, true, false);

                dlg1.dismiss();
                break;
        }
    }

    /**
     * General form. The action value selects the branch in onClick, so target and argument must
     * match that branch's casts.
     */
    public ItemClickAction(Object target, int position, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.position = position;
        this.argument = argument;
    }
}
