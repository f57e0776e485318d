/*
 * Binds PosRecord payment rows into the item_transaction2 swipe layout. The constructor opens a
 * DatabaseHelper, loads the font_yek typeface and reads the bank list once with getBanks.
 * onCreateViewHolder inflates the row and looks up its views. onBindViewHolder looks up each row's
 * bank name in that list, formats the amount with the route settings, shows progress for paid
 * POS-device rows and labels the payment type. It also wires edit and delete to
 * ButtonClickListener and ItemClickAction for that position and registers the row with the
 * inherited mItemManger.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.ActivityFinancePos;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Contact;
import app.model.PosRecord;
import app.model.RouteSettings;
import app.color.ColorUtils;
import app.compat.DrawableUtils;
import app.recycler.ViewHolderBase;
import app.adapter.RecyclerAdapterBase;
import app.util.TextUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TransactionAdapter extends RecyclerAdapterBase {

    /**
     * Weak reference to the context; a bind that finds it cleared returns without touching the
     * row.
     */
    public final WeakReference contextRef;
    /**
     * PosRecord rows, held as passed; getItemCount returns their number.
     */
    public final ArrayList items;
    public Typeface font;
    /**
     * Supplies decimalDigit and isDecimal for amount formatting, and language for the row's layout
     * direction.
     */
    public final RouteSettings settings;
    /**
     * Bank Contacts from DatabaseHelper.getBanks, read once in the constructor. Banks added later
     * are not seen until a new adapter is built.
     */
    public final ArrayList categories;
    /**
     * Set to true in the constructor, so only a null activity or a POS-device row hides the edit
     * and delete buttons.
     */
    public final boolean showActions;
    /**
     * When true, every bind applies textSizeSp and font to all ten text views. When false, they
     * keep the layout's own size and typeface.
     */
    public final boolean compactMode;
    public final int textSizeSp;
    public DatabaseHelper database;
    public final ActivityFinancePos activity;


    /**
     * The DatabaseHelper and font are created only if the weak reference still yields the context
     * just stored.
     */
    public TransactionAdapter(Context context, ArrayList data, RouteSettings settings, boolean compactMode, int textSizeSp, ActivityFinancePos activity) {
        contextRef = new WeakReference<>(context);
        this.items = data;
        this.settings = settings;
        this.showActions = true;
        this.compactMode = compactMode;
        this.textSizeSp = textSizeSp;
        this.activity = activity;
        Context context1 = (Context) contextRef.get();
        if (context1 != null) {
            database = new DatabaseHelper(context1);
            Typeface.createFromAsset(context1.getAssets(), "fonts/" + context1.getString(R.string.font_el));
            Typeface.createFromAsset(context1.getAssets(), "fonts/" + context1.getString(R.string.font_mec));
            this.font = Typeface.createFromAsset(context1.getAssets(), "fonts/" + context1.getString(R.string.font_yek));
        }
        this.categories = this.database.getBanks();
    }


    @Override
    public final void onBindViewHolder(ViewHolderBase holder, final int position) {
        TransactionHolder holders = (TransactionHolder) holder;
        Context context = (Context) contextRef.get();
        if (context == null) return;
        // The LayDown show mode is set again on every bind.
        holders.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        DoubleClickListener doubleClickListener = new DoubleClickListener(8, context);
        holders.swipeLayout.setOnDoubleClickListener(doubleClickListener);

        if (!showActions || activity == null) {
            holders.deleteButton.setVisibility(View.GONE);
            holders.editButton.setVisibility(View.GONE);
        }
        // compactMode is final, so either every row gets the adapter's size and font or none does.
        if (this.compactMode) {
            holders.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSizeSp);
            holders.amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
            holders.referenceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
            holders.typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
            holders.progressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
            holders.detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
            holders.extraView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
            holders.extraView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
            holders.extraView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
            holders.extraView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);

            holders.titleView.setTypeface(this.font);
            holders.amountView.setTypeface(this.font);
            holders.referenceView.setTypeface(this.font);
            holders.typeView.setTypeface(this.font);
            holders.progressView.setTypeface(this.font);
            holders.detailView.setTypeface(this.font);
            holders.extraView1.setTypeface(this.font);
            holders.extraView2.setTypeface(this.font);
            holders.extraView3.setTypeface(this.font);
            holders.extraView4.setTypeface(this.font);
        }

        // POS-device rows (type 1) never offer edit or delete; every other type shows both
        // buttons when actions are enabled and an activity is present.
        if (!showActions || activity == null || ((PosRecord) this.items.get(position)).payType == 1) {
            holders.deleteButton.setVisibility(View.GONE);
            holders.editButton.setVisibility(View.GONE);
        } else {
            holders.deleteButton.setVisibility(View.VISIBLE);
            holders.editButton.setVisibility(View.VISIBLE);

        }


        // Linear search for the first bank whose id equals the row's bankId. With bank ids [3, 5,
        // 7] and bankId 5, the loop stops at i = 1. With bankId 9, it ends with i equal to the
        // size. With no banks, the title text is left as it was.
        if (!categories.isEmpty()) {
            int i;
            for (i = 0; i < categories.size(); i++) {
                if (((PosRecord) this.items.get(position)).bankId == ((Contact) categories.get(i)).id) {
                    break;
                }
            }
            // falls back to the first bank when none matches
            if (i >= categories.size()) {
                i = 0;
            }
            holders.titleView.setText(((Contact) categories.get(i)).name);

        }

        // posAmount is formatted with the route's decimalDigit and isDecimal.
        holders.amountView.setText(AppUtils.formatAmount(((PosRecord) this.items.get(position)).posAmount
                , this.settings.decimalDigit, this.settings.isDecimal));
        holders.referenceView.setText(((PosRecord) this.items.get(position)).ref);
        // Only paid POS-device rows (payType 1) show the progress and info rows. Progress reads
        // progressDone/progressTotal, e.g. "2/5". The detail view gets ref parsed as a long, then
        // a slash, then linkCode. ref must be a decimal integer string here, or Long.parseLong
        // throws NumberFormatException; parsing also drops leading zeros, so "0042" shows as 42.
        if (((PosRecord) this.items.get(position)).payType == 1 && ((PosRecord) this.items.get(position)).paid) {
            holders.progressLayout.setVisibility(View.VISIBLE);
            holders.infoLayout.setVisibility(View.VISIBLE);
            holders.progressView.setText(((PosRecord) this.items.get(position)).progressDone + "/" + ((PosRecord) this.items.get(position)).progressTotal);
            TextUtils2.appendAndSetText(new StringBuilder().append(Long.parseLong(((PosRecord) this.items.get(position)).ref)).append("/"),
                    ((PosRecord) this.items.get(position)).linkCode, holders.detailView);
        } else {
            // Unpaid rows of any type replace the reference with a fixed Persian message about
            // waiting for the card reader. Paid rows of types 0 and 2 keep ref.
            if (!((PosRecord) this.items.get(position)).paid) {
                holders.referenceView.setText("در انتظار دریافت توسط کارتخوان");

            }
            holders.infoLayout.setVisibility(View.GONE);
            holders.progressLayout.setVisibility(View.GONE);
        }
        String trxnType;
        // payType 0, 1 and 2 get Persian labels for card-to-card, POS device and online payment.
        // Any other value leaves typeView as the layout or an earlier bind left it.
        switch (((PosRecord) this.items.get(position)).payType) {
            case 0:
                trxnType = "کارت به کارت";
                holders.typeView.setText(trxnType);
                break;
            case 1:
                trxnType = "دستگاه پوز";
                holders.typeView.setText(trxnType);

                break;
            case 2:
                trxnType = "پرداخت آنلاین";
                holders.typeView.setText(trxnType);

                break;
        }


        holders.itemView.setBackgroundColor(-1 == position
                ? ColorUtils.getColor(context, R.color.selectedSwipe)
                : 0);

        // Both listeners capture this bind's position, which is why they are replaced on every
        // bind rather than once at creation.
        holders.editButton.setOnClickListener(new ButtonClickListener(position, 4, this));
        holders.deleteButton.setOnClickListener(new ItemClickAction(this, position, context, 2));


        // Registers the row with the inherited mItemManger for this position.
        mItemManger.bindView(holders.itemView, position);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = SqlUtil.inflate(parent, R.layout.item_transaction2, parent, false);
        // For language "en" or "tr" the row gets right-to-left layout direction; other languages
        // keep the direction inherited from the parent.
        if (settings.language.equals("en") || settings.language.equals("tr")) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        TransactionHolder holder = new TransactionHolder(rootView);
        holder.swipeLayout = rootView.findViewById(R.id.swipe);
        rootView.findViewById(R.id.row2);

        holder.progressLayout = rootView.findViewById(R.id.layoutrow2);
        holder.infoLayout = rootView.findViewById(R.id.layoutextra2);

        holder.deleteButton = rootView.findViewById(R.id.button_remove2);
        holder.editButton = rootView.findViewById(R.id.button_edit2);

        // The delete and edit icons go in the top slot of each button's compound drawables, so
        // they sit above the button text.
        holder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context) contextRef.get(), R.drawable.ic_delete_sweep_white_18px), null, null);
        holder.editButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable((Context) contextRef.get(), R.drawable.ic_mode_edit_white_18px), null, null);
        holder.titleView = rootView.findViewById(R.id.title02);
        holder.amountView = rootView.findViewById(R.id.amount2);

        holder.referenceView = rootView.findViewById(R.id.date2);
        holder.typeView = rootView.findViewById(R.id.trxnType2);
        holder.progressView = rootView.findViewById(R.id.progress2);
        holder.detailView = rootView.findViewById(R.id.detail);
        holder.extraView1 = rootView.findViewById(R.id.extrafield1);
        holder.extraView2 = rootView.findViewById(R.id.extrafield2);
        holder.extraView3 = rootView.findViewById(R.id.extrafield3);
        holder.extraView4 = rootView.findViewById(R.id.extrafield4);

        return holder;
    }

}
