/*
 * Feeds a RecyclerView with swipeable rows in one of two layouts, chosen by which constructor ran
 * and stored in viewType. The ActivityCustomerProfile constructor gives Marker rows: name, date,
 * formatted date and time, an optional photo and a rating. The other gives Schedule or Waypoint
 * amounts with a checkbox, chosen by RouteSettings.listKind. The same Object fields hold different
 * things in each mode, so every override switches on viewType and casts to match.
 * onCreateViewHolder finds a row's views, onBindViewHolder fills them and registers the row with
 * the swipe manager, and clicks go to MultiClickListener, ActionForwarder or CompatWrapper with
 * this adapter.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.R;

import java.text.ParseException;
import java.util.ArrayList;

import app.adapter.RecyclerAdapterBase;
import app.compat.DrawableUtils;
import app.recycler.ViewHolderBase;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Marker;
import app.model.RouteSettings;
import app.model.Schedule;
import app.model.Waypoint;
import app.ui.CompatWrapper;

public final class ItemAdapter extends RecyclerAdapterBase {
    /**
     * Static, so the newest mode-0 adapter replaces the list for every instance, and
     * MultiClickListener kind 0 reads photos straight from it.
     */
    public static ArrayList items;
    /**
     * 0 after the customer-profile constructor and 1 after the other; the overrides switch on this
     * field rather than on their parameters.
     */
    public final int viewType;
    public final Context context;
    /**
     * Mode 0: a DatabaseHelper, read for its isMiladi setting. Mode 1: the RouteSettings that
     * supplies listKind and decimalDigit.
     */
    public final Object data;
    /**
     * Mode 0: a Typeface from the main_font asset. Mode 1: the ArrayList of Schedule rows shown
     * when listKind is 1.
     */
    public final Object primaryFont;
    /**
     * Mode 0: a Typeface from the blod_font asset. Mode 1: the ArrayList of Waypoint rows shown
     * when listKind is 2.
     */
    public final Object secondaryFont;

    public ItemAdapter(ActivityCustomerProfile activityCustomerProfile, ArrayList arrayList) {
        this.viewType = 0;
        this.context = activityCustomerProfile;
        items = arrayList;
        // Font file names come from string resources under the fonts/ asset folder;
        // Typeface.createFromAsset throws if the file is missing.
        this.primaryFont = Typeface.createFromAsset(activityCustomerProfile.getAssets(), "fonts/" + this.context.getString(R.string.main_font));
        this.secondaryFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.context.getString(R.string.blod_font));
        this.data = new DatabaseHelper(this.context);
    }

    /**
     * Mode 1 keeps the two lists and the settings as given and touches no static state.
     */
    public ItemAdapter(Activity activity, ArrayList arrayList, ArrayList arrayList2, RouteSettings routeSettings) {
        this.viewType = 1;
        this.context = activity;
        this.primaryFont = arrayList;
        this.secondaryFont = arrayList2;
        this.data = routeSettings;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return items.size();
            default:
                // Example: listKind 1 counts the Schedule list, 2 counts the Waypoint list, and
                // any other value, such as 0, gives an empty list.
                int i = ((RouteSettings) this.data).listKind;
                if (i == 1) {
                    return ((ArrayList) this.primaryFont).size();
                }
                if (i != 2) {
                    return 0;
                }
                return ((ArrayList) this.secondaryFont).size();
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.viewType) {
            case 1:
                // Only mode 1 reports ids, equal to the position; mode 0 returns -1,
                // RecyclerView's NO_ID.
                return position;
            default:
                return -1L;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        switch (this.viewType) {
            default:
                // Every position is its own view type, so a holder is reused only for the same
                // position. onCreateViewHolder ignores the type it receives and builds by
                // viewType.
                return position;
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        // bindView at the end of each branch links the row view and its position to the swipe
        // manager inherited from the base class.
        SwipeItemRecyclerMangerImpl itemStateManager = this.mItemManger;
        switch (this.viewType) {
            case 0:
                ItemViewHolder3 itemViewHolder3 = (ItemViewHolder3) holder;
                SwipeLayout swipeLayout = itemViewHolder3.swipeLayout;
                swipeLayout.setOnDoubleClickListener(new ActionForwarder(this));
                // Rows in this mode do not swipe open; the swipe layout only carries the
                // double-click listener.
                swipeLayout.setSwipeEnabled(false);
                itemViewHolder3.nameView.setText(((Marker) items.get(position)).userName);
                itemViewHolder3.dateView.setText(((Marker) items.get(position)).date);
                // priceView shows the Marker's date and time joined by a space and formatted with
                // the isMiladi flag. On ParseException only the stack trace is printed and the
                // view keeps its previous text.
                try {
                    ((TextView) itemViewHolder3.priceView).setText(AppUtils.formatDateTime(this.context, ((Marker) items.get(position)).date + " " + ((Marker) items.get(position)).time, ((DatabaseHelper) this.data).settings.isMiladi));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A missing photo hides the view with GONE (8). A present photo makes it visible
                // again, which matters when the holder is rebound.
                if (((Marker) items.get(position)).photo == null) {
                    itemViewHolder3.photoView.setVisibility(8);
                } else {
                    itemViewHolder3.photoView.setVisibility(View.VISIBLE);
                    itemViewHolder3.photoView.setImageBitmap(((Marker) items.get(position)).photo);
                }
                // A tap on the photo opens it full screen through MultiClickListener kind 0 for
                // this position.
                itemViewHolder3.photoView.setOnClickListener(new MultiClickListener(position, 0, this));
                itemViewHolder3.ratingBar.setRating(((Marker) items.get(position)).rating);
                itemStateManager.bindView(itemViewHolder3.itemView, position);
                break;
            default:
                SwipeCheckViewHolder swipeCheckViewHolder = (SwipeCheckViewHolder) holder;
                SwipeLayout swipeLayout2 = swipeCheckViewHolder.swipeLayout;
                swipeLayout2.setOnDoubleClickListener(new CompatWrapper(5, this));
                // listKind picks the list that fills the row; values other than 1 and 2 never
                // reach here, because getItemCount is then 0.
                int i = ((RouteSettings) this.data).listKind;
                TextView textView = swipeCheckViewHolder.dateView;
                TextView textView2 = swipeCheckViewHolder.amountView;
                TextView textView3 = swipeCheckViewHolder.nameView;
                CompoundButton checkBox = swipeCheckViewHolder.checkBox;
                if (i == 1) {
                    // Schedule row: nameView, the text_payed view, shows computeTotal of
                    // baseAmount and ratio with decimalDigit. amountView shows the label, and
                    // dateView shows the total of secondBase and secondRatio.
                    textView3.setText(AppUtils.formatNumber(AppUtils.computeTotal(((Schedule) ((ArrayList) this.primaryFont).get(position)).baseAmount, ((Schedule) ((ArrayList) this.primaryFont).get(position)).ratio.doubleValue(), ((RouteSettings) this.data).decimalDigit)));
                    textView2.setText(((Schedule) ((ArrayList) this.primaryFont).get(position)).label);
                    textView.setText(AppUtils.formatNumber(AppUtils.computeTotal(((Schedule) ((ArrayList) this.primaryFont).get(position)).secondBase, ((Schedule) ((ArrayList) this.primaryFont).get(position)).secondRatio.doubleValue(), ((RouteSettings) this.data).decimalDigit)));
                    // checked 0 clears the box and 1 sets it; any other value leaves the box as it
                    // was.
                    if (((Schedule) ((ArrayList) this.primaryFont).get(position)).checked == 0) {
                        checkBox.setChecked(false);
                    } else if (((Schedule) ((ArrayList) this.primaryFont).get(position)).checked == 1) {
                        checkBox.setChecked(true);
                    }
                } else if (i == 2) {
                    // Waypoint row: nameView and dateView both show the total of amount and ratio,
                    // amountView shows the name, and the box is always checked.
                    textView3.setText(AppUtils.formatNumber(AppUtils.computeTotal(((Waypoint) ((ArrayList) this.secondaryFont).get(position)).amount, ((Waypoint) ((ArrayList) this.secondaryFont).get(position)).ratio, ((RouteSettings) this.data).decimalDigit)));
                    textView2.setText(((Waypoint) ((ArrayList) this.secondaryFont).get(position)).name);
                    textView.setText(AppUtils.formatNumber(AppUtils.computeTotal(((Waypoint) ((ArrayList) this.secondaryFont).get(position)).amount, ((Waypoint) ((ArrayList) this.secondaryFont).get(position)).ratio, ((RouteSettings) this.data).decimalDigit)));
                    checkBox.setChecked(true);
                }
                itemStateManager.bindView(swipeCheckViewHolder.itemView, position);
                break;
        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds by the adapter's mode, not by the viewType parameter, which here equals the
        // position.
        switch (this.viewType) {
            case 0:
                View viewInflate = SqlUtil.inflate(parent, R.layout.row_providers, parent, false);
                ItemViewHolder3 itemViewHolder3 = new ItemViewHolder3(viewInflate);
                itemViewHolder3.swipeLayout = (SwipeLayout) viewInflate.findViewById(R.id.swipeLayout);
                // Both layouts get a LayDown-mode swipe listener from SqlUtil.
                itemViewHolder3.swipeLayout.addSwipeListener(SqlUtil.createSwipeListener(itemViewHolder3.swipeLayout, SwipeLayout.ShowMode.LayDown));
                LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(R.id.main);
                Button button = (Button) viewInflate.findViewById(R.id.btnInfo);
                itemViewHolder3.photoView = (ImageView) viewInflate.findViewById(R.id.picture);
                itemViewHolder3.nameView = (TextView) viewInflate.findViewById(R.id.name);
                itemViewHolder3.priceView = (TextView) viewInflate.findViewById(R.id.text_price);
                TextView textView = (TextView) viewInflate.findViewById(R.id.text_count);
                itemViewHolder3.dateView = (TextView) viewInflate.findViewById(R.id.price);
                itemViewHolder3.ratingBar = (RatingBar) viewInflate.findViewById(R.id.rate);
                // Puts the ic_visitor drawable above the info button's text; the button itself is
                // not kept in the holder.
                button.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(this.context, R.drawable.ic_visitor), null, null);
                return itemViewHolder3;
            default:
                View viewInflate2 = SqlUtil.inflate(parent, R.layout.row_payments, parent, false);
                SwipeCheckViewHolder swipeCheckViewHolder = new SwipeCheckViewHolder(viewInflate2);
                swipeCheckViewHolder.swipeLayout = (SwipeLayout) viewInflate2.findViewById(R.id.swipeLayout);
                swipeCheckViewHolder.swipeLayout.addSwipeListener(SqlUtil.createSwipeListener(swipeCheckViewHolder.swipeLayout, SwipeLayout.ShowMode.LayDown));
                // Field names differ from the layout ids: nameView is text_payed, amountView is
                // price1 and dateView is price2.
                swipeCheckViewHolder.nameView = (TextView) viewInflate2.findViewById(R.id.text_payed);
                swipeCheckViewHolder.amountView = (TextView) viewInflate2.findViewById(R.id.price1);
                swipeCheckViewHolder.dateView = (TextView) viewInflate2.findViewById(R.id.price2);
                swipeCheckViewHolder.checkBox = (CheckBox) viewInflate2.findViewById(R.id.checkBox);
                LinearLayout linearLayout2 = (LinearLayout) viewInflate2.findViewById(R.id.main_layout);
                return swipeCheckViewHolder;
        }
    }
}
