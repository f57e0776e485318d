/*
 * Binds a list of Options entries to swipeable rows. Colours, icons, visibility and labels come
 * from each entry's flags, from the list type ("sell" or "returnSell"), from whether depot is
 * "depot", and from the RouteSettings and database settings. Each row gets
 * ItemActionClickListener2 listeners carrying the bound position, mode 0 on the action button and
 * mode 1 on the row itself. The context is held weakly. If it has been collected, the constructor
 * skips loading the typeface and onBindViewHolder leaves the row as it was.
 */
package app.ui2;

import app.util.TextUtils2;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.R;

import app.adapter.RecyclerAdapterBase;
import app.color.ColorUtils;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.compat.DrawableUtils;
import app.recycler.ViewHolderBase;
import app.model.Options;
import app.model.RouteSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TransactionListAdapter extends RecyclerAdapterBase {

    /**
     * Being weak, this reference does not keep the context from being collected, so each read must
     * allow for null.
     */
    public final WeakReference contextRef;
    public ArrayList items;
    /**
     * Stays null if the context was gone at construction, in which case bind passes null to every
     * setTypeface call.
     */
    public Typeface typeface;
    public final RouteSettings settings;
    public final String depot;
    public final String type;
    public final ActivityFactorNew factorActivity;
    public final ActivityTransferDepotNew transferActivity;
    public final DatabaseHelper db;
    public int viewMode = 0;

    /**
     * The font is loaded from the assets "fonts/" folder under a file name read from a string
     * resource; a resource value "a.ttf" would load "fonts/a.ttf".
     */
    public TransactionListAdapter(Context context, ArrayList items, String type, String depot, RouteSettings settings, ActivityFactorNew factorActivity, ActivityTransferDepotNew transferActivity, int mode) {
        this.contextRef = new WeakReference(context);
        this.items = items;
        this.type = type;
        this.depot = depot;
        this.settings = settings;
        this.factorActivity = factorActivity;
        this.transferActivity = transferActivity;
        this.viewMode = mode;
        Context context1 = (Context) this.contextRef.get();
        if (context1 != null) {
            this.typeface = Typeface.createFromAsset(context1.getAssets(), new StringBuilder().append("fonts/").append(context1.getString(2131886472)).toString());
        }
        // A separate helper whose settings drive the depot price hiding and the return-reason icon
        // during bind.
        this.db = new DatabaseHelper(context1);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // The position itself serves as the id, so ids shift whenever items are inserted or
        // removed.
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        // Returning the position gives every row its own view type. RecyclerView then only reuses
        // a holder at the position it was created for, and creates a fresh holder for each other
        // position.
        return i;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored. Every holder inflates the same layout and caches its child views
        // once, so bind never searches the view tree.
        TransactionViewHolder z02 = new TransactionViewHolder(SqlUtil.inflate(viewGroup, R.layout.variant_add_sheet, viewGroup, false));
        z02.swipeLayout = (SwipeLayout) z02.itemView.findViewById(R.id._mins);
        z02.rowLayout = (LinearLayout) z02.itemView.findViewById(R.id._aliasedActivity);
        z02.detailLayout = (LinearLayout) z02.itemView.findViewById(R.id._allowAutofill);
        // Despite their names, bind puts the item's code into nameText and its name into codeText.
        z02.nameText = (TextView) z02.itemView.findViewById(R.id.name);
        z02.codeText = (TextView) z02.itemView.findViewById(R.id.a_dialog);
        z02.countText = (TextView) z02.itemView.findViewById(R.id._algolia_personal_search);
        z02.secondCountText = (TextView) z02.itemView.findViewById(R.id._algolia_personal_search_hyphen);
        z02.firstPriceText = (TextView) z02.itemView.findViewById(R.id._allow);
        z02.secondPriceText = (TextView) z02.itemView.findViewById(R.id._allowSaveChanges2);
        z02.actionButton = (Button) z02.itemView.findViewById(R.id.DistributionDetails);
        z02.percentText = (TextView) z02.itemView.findViewById(R.id._allowOffline);
        z02.flagText = (TextView) z02.itemView.findViewById(R.id._allowDownload);
        z02.noteText = (TextView) z02.itemView.findViewById(R.id._allowClear);
        z02.dateText = (TextView) z02.itemView.findViewById(R.id._allowProgressBar2);
        z02.statusIcon = (ImageView) z02.itemView.findViewById(R.id._afterSaveClient);
        return z02;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase vh, int i) {
        Context context = (Context) this.contextRef.get();
        // If the context is gone, nothing is rebound and the row keeps whatever it showed before.
        if (context != null) {
            ((TransactionViewHolder) vh).swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            ((TransactionViewHolder) vh).swipeLayout.setOnDoubleClickListener(new DoubleClickListener(4, context));
            Drawable refreshRoute = DrawableUtils.getDrawable(context, 2131231058);
            ((TransactionViewHolder) vh).actionButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, refreshRoute, (Drawable) null, (Drawable) null);
            ((TransactionViewHolder) vh).rowLayout.setBackground(!((Options) this.items.get(i)).selected && (!this.type.equals("returnSell") || this.depot.equals("depot")) ? DrawableUtils.getDrawable(context, 2131230850) : DrawableUtils.getDrawable(context, 2131230848));
            // visitState 1 hides the action button, swaps the percent icon and forces the first
            // background, overriding the choice made just above.
            if (((Options) this.items.get(i)).visitState == 1) {
                ((TransactionViewHolder) vh).actionButton.setVisibility(8);
                Drawable bookmark = DrawableUtils.getDrawable(context, 2131231088);
                ((TransactionViewHolder) vh).percentText.setCompoundDrawablesWithIntrinsicBounds(bookmark, (Drawable) null, (Drawable) null, (Drawable) null);
                ((TransactionViewHolder) vh).rowLayout.setBackground(DrawableUtils.getDrawable(context, 2131230850));
            } else {
                ((TransactionViewHolder) vh).actionButton.setVisibility(0);
                Drawable instLog = DrawableUtils.getDrawable(context, 2131231126);
                ((TransactionViewHolder) vh).percentText.setCompoundDrawablesWithIntrinsicBounds(instLog, (Drawable) null, (Drawable) null, (Drawable) null);
            }
            ((TransactionViewHolder) vh).countText.setTypeface(this.typeface);
            ((TransactionViewHolder) vh).secondCountText.setTypeface(this.typeface);
            ((TransactionViewHolder) vh).firstPriceText.setTypeface(this.typeface);
            ((TransactionViewHolder) vh).secondPriceText.setTypeface(this.typeface);
            ((TransactionViewHolder) vh).noteText.setTypeface(this.typeface);
            ((TransactionViewHolder) vh).dateText.setTypeface(this.typeface);
            // Depot rows hide both prices when hideDepotPrices is 1.
            if (this.depot.equals("depot") && this.db.settings.hideDepotPrices == 1) {
                ((TransactionViewHolder) vh).firstPriceText.setVisibility(8);
                ((TransactionViewHolder) vh).secondPriceText.setVisibility(8);
            }
            // The status icon appears only on return rows when returnReasonId is above -1. Its
            // drawable depends on whether the entry has a non-empty returnReason, with null and
            // empty treated alike.
            if (this.type.equals("returnSell") && this.db.settings.returnReasonId > -1) {
                ((TransactionViewHolder) vh).statusIcon.setVisibility(0);
                Drawable buyRemove = DrawableUtils.getDrawable(context, (((Options) this.items.get(i)).returnReason == null || ((Options) this.items.get(i)).returnReason.isEmpty()) ? 2131231012 : 2131231010);
                ((TransactionViewHolder) vh).statusIcon.setImageDrawable(buyRemove);
            } else {
                ((TransactionViewHolder) vh).statusIcon.setVisibility(8);
            }
            // The note and date lines appear only for a non-empty description. The date line joins
            // detailDate and detailTime with " - " after its label.
            if (((Options) this.items.get(i)).description != null && !((Options) this.items.get(i)).description.isEmpty()) {
                ((TransactionViewHolder) vh).detailLayout.setVisibility(0);
                StringBuilder noteBuilder = new StringBuilder();
                SqlUtil.appendString(context, 2131886181, noteBuilder, " : ");
                ((TransactionViewHolder) vh).noteText.setText(noteBuilder.append(((Options) this.items.get(i)).description).toString());
                StringBuilder dateBuilder = new StringBuilder();
                SqlUtil.appendString(context, 2131886440, dateBuilder, " : ");
                TextUtils2.appendAndSetText(dateBuilder.append(((Options) this.items.get(i)).detailDate).append(" - "), ((Options) this.items.get(i)).detailTime, ((TransactionViewHolder) vh).dateText);
            } else {
                ((TransactionViewHolder) vh).detailLayout.setVisibility(8);
            }
            ((TransactionViewHolder) vh).nameText.setText(TextUtils2.concat(new StringBuilder(), ((Options) this.items.get(i)).code, ""));
            ((TransactionViewHolder) vh).codeText.setText(((Options) this.items.get(i)).name);
            // Both checks use the same deleteTableName: once against stockAmount with the stock
            // limit, and once against factorAmount with the factor limit.
            boolean minusStock = AppUtils.checkMinusStock(((Options) this.items.get(i)).deleteTableName, ((Options) this.items.get(i)).stockAmount, this.settings.stockLimit);
            // The first colour applies only to an unvisited "sell" row where at least one check is
            // false. For example, visitState 0 with minusStock true and minusFactor false gives
            // the first colour, while both checks true, or visitState 1, gives the second.
            boolean minusFactor = AppUtils.checkMinusStock(((Options) this.items.get(i)).deleteTableName, ((Options) this.items.get(i)).factorAmount, this.settings.factorLimit);
            ((TransactionViewHolder) vh).codeText.setTextColor(ColorUtils.getColor(context, (((Options) this.items.get(i)).visitState == 0 && (!minusStock || !minusFactor) && this.type.equals("sell") ? 2131100486 : 2131100505)));
            // a line the stock check judged short reads in red, as a sell line over its stock does
            if (((Options) this.items.get(i)).marked && !((Options) this.items.get(i)).inStock) ((TransactionViewHolder) vh).codeText.setTextColor(ColorUtils.getColor(context, 2131100486));
            // The two quantity lines show pid and qid, each formatted by AppUtils.formatNumber
            // after its label and a space.
            StringBuilder countBuilder = new StringBuilder();
            SqlUtil.appendString(context, 2131887170, countBuilder, " ");
            ((TransactionViewHolder) vh).countText.setText(countBuilder.append(AppUtils.formatNumber(((Options) this.items.get(i)).pid)).toString());
            StringBuilder secondCountBuilder = new StringBuilder();
            SqlUtil.appendString(context, 2131887172, secondCountBuilder, " ");
            ((TransactionViewHolder) vh).secondCountText.setText(secondCountBuilder.append(AppUtils.formatNumber(((Options) this.items.get(i)).qid)).toString());
            // With applyDiscountToPrice set, the price shown is what SqlUtil.addPercent derives
            // from price, discount and 100, and the label is appended without the space the other
            // branch adds. Otherwise the raw price is shown. Both branches format with the
            // settings' decimalDigit and isDecimal.
            if (this.settings.applyDiscountToPrice) {
                StringBuilder priceBuilder = new StringBuilder().append(context.getString(2131886886));
                double price = ((Options) this.items.get(i)).price;
                ((TransactionViewHolder) vh).firstPriceText.setText(TextUtils2.appendAmount(SqlUtil.addPercent(((Options) this.items.get(i)).price, ((Options) this.items.get(i)).discount, 100.0d, price), this.settings.decimalDigit, this.settings.isDecimal, priceBuilder));
            } else {
                StringBuilder priceBuilder = new StringBuilder();
                SqlUtil.appendString(context, 2131886886, priceBuilder, " ");
                ((TransactionViewHolder) vh).firstPriceText.setText(TextUtils2.appendAmount(((Options) this.items.get(i)).price, this.settings.decimalDigit, this.settings.isDecimal, priceBuilder));
            }
            // The total is shown exactly as stored in totalPrice, not recomputed from price and
            // quantities.
            StringBuilder totalBuilder = new StringBuilder();
            SqlUtil.appendString(context, 2131886851, totalBuilder, " ");
            ((TransactionViewHolder) vh).secondPriceText.setText(TextUtils2.appendAmount(((Options) this.items.get(i)).totalPrice, this.settings.decimalDigit, this.settings.isDecimal, totalBuilder));
            ((TransactionViewHolder) vh).flagText.setVisibility(((Options) this.items.get(i)).hasFlag ? 0 : 8);
            // percentText becomes visible for any positive discountPercent, but its text is set
            // only when visitState is 0. A visited row keeps whatever text the view already held,
            // beside the icon chosen earlier.
            if (((Options) this.items.get(i)).discountPercent > 0.0d) {
                ((TransactionViewHolder) vh).percentText.setVisibility(0);
                if (((Options) this.items.get(i)).visitState == 0) {
                    ((TransactionViewHolder) vh).percentText.setText("%" + AppUtils.formatNumber(((Options) this.items.get(i)).discountPercent));
                }
            } else {
                ((TransactionViewHolder) vh).percentText.setVisibility(8);
            }
            // For the label background, "sell" or depot rows get one drawable and other
            // "returnSell" rows get another, while any other type keeps its current background.
            // visitState 1 then overrides all of these.
            if (this.type.equals("sell") || this.depot.equals("depot")) {
                ((TransactionViewHolder) vh).nameText.setBackground(DrawableUtils.getDrawable(context, 2131230893));
            } else if (this.type.equals("returnSell")) {
                ((TransactionViewHolder) vh).nameText.setBackground(DrawableUtils.getDrawable(context, 2131230887));
            }
            if (((Options) this.items.get(i)).visitState == 1) {
                ((TransactionViewHolder) vh).nameText.setBackground(DrawableUtils.getDrawable(context, 2131230894));
            }
            // The inherited item manager receives the row and position both before and after the
            // click listeners are attached. Those listeners capture i at bind time, so if items
            // change without a rebind, a click reports the old position.
            this.mItemManger.bindView(((TransactionViewHolder) vh).itemView, i);
            ((TransactionViewHolder) vh).actionButton.setOnClickListener(new ItemActionClickListener2(this, i, context, 0));
            ((TransactionViewHolder) vh).rowLayout.setOnClickListener(new ItemActionClickListener2(this, i, context, 1));
            this.mItemManger.bindView(((TransactionViewHolder) vh).itemView, i);
        }
    }
}
